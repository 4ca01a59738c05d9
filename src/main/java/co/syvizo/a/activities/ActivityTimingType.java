/*
 * Activity duration metrics, each mapped through getValue to a fixed numeric analytics key, e.g.
 * onResumeDuration gives 120.
 */
package co.syvizo.a.activities;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToLong;

public enum ActivityTimingType implements IAnalyticsEnumToLong
{
    onCreateDuration(100),
    onResumeDuration(120),
    onStopDuration(150);

    private final long key;

    ActivityTimingType(long key)
    {
        this.key = key;
    }

    @Override
    public long getValue()
    {
        return this.key;
    }
}
