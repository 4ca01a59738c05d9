/*
 * Carries counts and durations of preference reads and writes into the generic analytics slots of
 * AnalyticsInfoBase. Longs A to D hold the get count, get duration, set count and set duration.
 * String A tags the record as PREFERENCES, and strings B and C repeat each count with its duration
 * in readable and raw form. The values are fixed at construction, and the record always reports
 * itself as valid.
 */
package co.syvizo.m.application.database.dao;

import co.syvizo.m.application.monitor.trace.AnalyticsInfoBase;
import co.syvizo.m.application.util.TimeValueUtils;

public class PreferenceAnalyticsInfo extends AnalyticsInfoBase {

    private final long getCount;
    private final long getDuration;
    private final long setCount;
    private final long setDuration;

    public PreferenceAnalyticsInfo(long getCount, long getDuration, long setCount, long setDuration) {
        this.getCount = getCount;
        this.getDuration = getDuration;
        this.setCount = setCount;
        this.setDuration = setDuration;
    }

    @Override
    public boolean isValidAnalyticsData() {
        return true;
    }

    @Override
    public Long tryGetLongA() {
        return this.getCount;
    }

    @Override
    public Long tryGetLongB() {
        return this.getDuration;
    }

    @Override
    public Long tryGetLongC() {
        return this.setCount;
    }

    @Override
    public Long tryGetLongD() {
        return this.setDuration;
    }

    @Override
    public String tryGetStringA() {
        return "PREFERENCES";
    }

    @Override
    public String tryGetStringB() {
        // For example, a get count of 3 with a duration of 1500 gives "3 | ", then the readable
        // form of 1500, then " | 1500".
        return this.getCount + " | " + TimeValueUtils.createGoodReadStringFromDuration(getDuration) + " | " + getDuration;
    }

    @Override
    public String tryGetStringC() {
        return this.setCount + " | " + TimeValueUtils.createGoodReadStringFromDuration(setDuration) + " | " + setDuration;
    }
}
