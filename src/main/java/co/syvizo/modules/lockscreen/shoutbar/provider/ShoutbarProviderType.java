/*
 * Names the kinds of shoutbar provider, each with a fixed numeric key that is reported through the
 * analytics interface.
 */
package co.syvizo.modules.lockscreen.shoutbar.provider;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToLong;

public enum ShoutbarProviderType implements IAnalyticsEnumToLong {

    AdUpsell(10),
    GenericUpsell(20),
    Advertisement(30),
    Bridging(31),
    Error(99);

    private final long key;

    ShoutbarProviderType(long key) {
        this.key = key;
    }

    /**
     * Returns the fixed key rather than the ordinal. For example, Bridging gives 31 although its
     * ordinal is 3.
     */
    @Override
    public long getValue() {
        return key;
    }

}
