/*
 * Uses the same ids as EnumA, 1 and 2, so the sample can key counters with a different enum type
 * that holds equal ids.
 */
package co.syvizo.m.application.buckets.sample;

import co.syvizo.m.application.buckets.IntEnum;

enum EnumB implements IntEnum
{
    ValueA(1),
    ValueB(2);

    private final int enumId;

    EnumB(int enumId)
    {
        this.enumId = enumId;
    }

    @Override
    public int getEnumId()
    {
        return this.enumId;
    }
}
