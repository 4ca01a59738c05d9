/*
 * Bridging analytics actions mapped to codes 0 to 3 and exposed through getValue; this enum has no
 * reverse lookup from a code to a constant.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum BridgingAction implements IAnalyticsEnumToInt
{

    NOT_SET(0),

    IS_SHOWN(1),
    USER_TRIGGERED_BRIDGING_ACTION(2),
    PACK_RECOMMENDATION_UPDATE_TRIGGERED(3);

    private final int value;

    BridgingAction(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
