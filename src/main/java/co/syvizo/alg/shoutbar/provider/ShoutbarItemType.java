/*
 * Lists the shoutbar item kinds; each constant carries a fixed numeric key, which getValue returns
 * for the analytics enum-to-long interface.
 */
package co.syvizo.alg.shoutbar.provider;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToLong;

public enum ShoutbarItemType implements IAnalyticsEnumToLong
{
    AdUpsell            (10),
    GenericUpsell       (20),
    Bridging            (31),
    Error               (99);

    private final long key;

    ShoutbarItemType(long key)
    {
        this.key = key;
    }

    @Override
    public long getValue() {
        return key;
    }
}
