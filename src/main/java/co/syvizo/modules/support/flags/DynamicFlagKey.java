/*
 * Builds integer flag ids for analytics events from a fixed per-key offset, the event category and
 * an optional action type.
 */
package co.syvizo.modules.support.flags;

import co.syvizo.modules.analytics.tracers.misc.EventCategory;
import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum DynamicFlagKey {
    ANALYTICS_CATEGORY(FlagConstants.OFFSET_ANALYTICS_CATEGORY);

    private static final int NO_ACTION_FILTER_SET = 0;

    private int offset;

    DynamicFlagKey(int offset) {
        this.offset = offset;
    }

    public int getIdFor(EventCategory eventCategory) {
        return getIdFor(eventCategory, null);
    }

    /**
     * Id = offset + 1000 × category value + action value, computed in long and cast to int; with
     * OFFSET_ANALYTICS_CATEGORY, category 3 and action 5 give 10,003,005, and a null action adds
     * 0.
     */
    public int getIdFor(EventCategory eventCategory, IAnalyticsEnumToInt actionType) {
        if(actionType != null) {
            return (int) (offset + FlagConstants.MULTIPLY_CATEGORY_BY * eventCategory.getValue() + actionType.getValue());
        }
        else {
            return (int) (offset + FlagConstants.MULTIPLY_CATEGORY_BY * eventCategory.getValue() + NO_ACTION_FILTER_SET);
        }
    }
}
