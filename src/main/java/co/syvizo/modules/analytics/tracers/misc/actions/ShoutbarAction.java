/*
 * Maps shoutbar analytics actions to fixed integer codes and back. getValue gives the code sent to
 * analytics, and fromInt reverses it by a linear search over values().
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum ShoutbarAction implements IAnalyticsEnumToInt {

    NOT_SET                 (0),
    PROVIDER_SELECT         (10);

    private static final LLog LOG = LLog.getLogger(ShoutbarAction.class);
    private final int intValue;

    ShoutbarAction(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public int getValue() {
        return intValue;
    }

    /**
     * Unknown codes are logged as errors and fall back to NOT_SET, so this never returns null; for
     * example, 5 yields NOT_SET.
     */
    public static ShoutbarAction fromInt(int actionEnumId) {
        for (ShoutbarAction action : ShoutbarAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return NOT_SET;
    }
}
