/*
 * Maps statistics analytics actions to fixed integer codes and back, with getValue giving each
 * constant's code and fromInt searching values() for a match.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum StatisticsAction implements IAnalyticsEnumToInt {

    NOT_SET                 (0),
    GRAPH                   (10);

    private static final LLog LOG = LLog.getLogger(StatisticsAction.class);
    private final int intValue;

    StatisticsAction(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public int getValue() {
        return intValue;
    }

    /**
     * An unmapped code such as 5 is logged and yields null rather than NOT_SET, so callers must
     * check the result before use.
     */
    public static StatisticsAction fromInt(int actionEnumId) {
        for (StatisticsAction action : StatisticsAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }
}
