/*
 * Lifecycle phases whose duration is measured, each tied to a fixed numeric key that getValue
 * returns through IAnalyticsEnumToLong.
 */
package co.syvizo.modules.support.activities;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToLong;

/**
 * All events when a duration should be measured
 */
public enum ActivityTimingType implements IAnalyticsEnumToLong {
    onCreateDuration(100),
    onResumeDuration(120),
    onStopDuration(150);

    private final long key;

    ActivityTimingType(long key) {
        this.key = key;
    }

    @Override
    public long getValue() {
        return this.key;
    }
}
