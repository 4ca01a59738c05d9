package co.syvizo.alg.enums;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum PackType implements IAnalyticsEnumToInt
{
    Vocab(1),
    Legacy(2);


    private final int value;
    PackType(int value)
    {
        this.value = value;
    }

    /**
     * No pack type has value 0. Unknown ids throw instead of falling back.
     */
    public static PackType fromInt(int actionEnumId)
    {
        for (PackType action : PackType.values())
        {
            if (action.getValue() == actionEnumId)
            {
                return action;
            }
        }

        throw new IllegalArgumentException("Unmapped index: " + actionEnumId);
    }

    public int getValue()
    {
        return value;
    }
}
