/*
 * Ranks five log levels by integer, from V at 5 down to E at 1, and maps integers back to levels.
 */
package co.syvizo.m.application.log.data;

public enum LogLevelType
{
    V(5),
    D(4),
    I(3),
    W(2),
    E(1);

    private int value;

    LogLevelType(int val)
    {
        this.value = val;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Scans values() in order; any integer outside 1..5, such as 0, throws
     * IllegalArgumentException rather than returning null.
     */
    public static LogLevelType fromInt(int i)
    {
        for(LogLevelType l : LogLevelType.values())
            if (l.getValue() == i)
                return l;
        throw new IllegalArgumentException("Invalid integer value: " + i);
    }
}
