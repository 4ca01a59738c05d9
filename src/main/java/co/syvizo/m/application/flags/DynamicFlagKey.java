/*
 * Builds numeric flag ids for the analytics kind by adding a fixed offset, an event category id
 * scaled by a thousand, and an optional action id.
 */
package co.syvizo.m.application.flags;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.application.buckets.IntEnum;

public enum DynamicFlagKey
{

    ANALYTICS_CATEGORY(FlagConstants.OFFSET_ANALYTICS_CATEGORY);

    private static final int NO_ACTION_FILTER_SET = 0;
    private int offset;

    DynamicFlagKey(int offset)
    {
        this.offset = offset;
    }

    public int getIdFor(EventCategory category)
    {
        return getIdFor(category, null);
    }

    /**
     * Example: category id 3 with action id 7 gives 10000000 + 3000 + 7 = 10003007, while a null
     * action adds 0 and gives 10003000.
     */
    public int getIdFor(EventCategory category, IntEnum ie)
    {
        if (ie != null)
        {
            return offset + category.getEnumId() * FlagConstants.THOUSAND + ie.getEnumId();
        }
        else
        {
            return offset + category.getEnumId() * FlagConstants.THOUSAND + NO_ACTION_FILTER_SET;
        }
    }
}
