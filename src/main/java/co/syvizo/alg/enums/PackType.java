/*
 * Pairs pack types with integer codes starting at 1.
 */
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
     * Linear scan, e.g. 2 gives Legacy, while an unmapped code such as 0 throws
     * IllegalArgumentException.
     */
    public static PackType fromInt(int value)
    {
        for (PackType packType : PackType.values())
        {
            if (packType.getValue() == value)
            {
                return packType;
            }
        }

        throw new IllegalArgumentException("Unmapped index: " + value);
    }

    public int getValue()
    {
        return value;
    }
}
