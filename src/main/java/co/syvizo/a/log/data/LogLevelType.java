/*
 * Maps each of the five log levels to an integer, verbose at 5 down to error at 1, and converts
 * such an integer back to its level.
 */
package co.syvizo.a.log.data;

public enum LogLevelType {
    V (5),
    D (4),
    I (3),
    W (2),
    E (1);

    private int value;

    private LogLevelType(int initVal) {
        this.value = initVal;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Scans every constant in turn; any integer outside 1 to 5, such as 0 or 6, throws
     * IllegalArgumentException instead of returning null.
     */
    public static LogLevelType fromInt(int in) {
        LogLevelType[] values = LogLevelType.values();

        for (LogLevelType logLvl : values) {
            if (logLvl.getValue() == in) {
                return logLvl;
            }
        }

        throw new IllegalArgumentException("Invalid integer value: " + in);
    }
}
