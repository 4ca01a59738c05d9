/*
 * Turns an analytics event category, optionally with an action, into an integer flag id: the
 * category value times a thousand, plus the action value (or 0 without one), plus the constant's
 * offset.
 */
package co.syvizo.a.flags;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum DynamicFlagKey {

    ANALYTICS_CATEGORY(FlagConstants.OFFSET_ANALYTICS_CATEGORY);

    private static final int NO_ACTION_FILTER_SET = 0;
    private int offset;

    private DynamicFlagKey(int offset) {
        this.offset = offset;
    }

    public int getIdFor(EventCategory eventCategory) {
        return getIdFor(eventCategory, null);
    }

    public int getIdFor(EventCategory eventCategory, IAnalyticsEnumToInt action) {
        // Example: category 3 and action 7 with offset 10,000,000 give 10,003,007, and category 3
        // alone gives 10,003,000; ids stay distinct only while action values lie between 0 and
        // 999.
        return (action != null) ? eventCategory.getValue() * FlagConstants.THOUSAND + action.getValue() + offset
                : eventCategory.getValue() * FlagConstants.THOUSAND + NO_ACTION_FILTER_SET + offset;
    }

}
