/*
 * Lists the ways a user can respond to a hint, each with a fixed integer used for analytics, and
 * maps such an integer back to its constant.
 */
package co.syvizo.modules.home.hints.data;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum HintInteraction implements IAnalyticsEnumToInt {

    NoThanksClicked(1),
    Interacted(2),
    Seen(3);

    private static final LLog LOG = LLog.getLogger(HintInteraction.class);
    private final int value;

    HintInteraction(int identifier) {
        this.value = identifier;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in order. A value with no constant, such as 4, is logged and returns
     * null, so callers must handle null.
     */
    public static HintInteraction fromInt(int actionEnumId) {
        for(HintInteraction current : HintInteraction.values() ) {
            if(current.getValue() == actionEnumId) {
                return current;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }

}
