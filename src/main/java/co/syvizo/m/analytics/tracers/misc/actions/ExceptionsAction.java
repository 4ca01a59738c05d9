/*
 * Maps exception-tracking actions to integer codes; NOT_SET with code 0 is its sole constant, and
 * fromInt converts codes back.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum ExceptionsAction implements IAnalyticsEnumToInt {

    NOT_SET(0)
    ;

    private static final LLog LOG = LLogImpl.getLogger(ExceptionsAction.class);
    private final int intValue;
    ExceptionsAction(int intValue){
        this.intValue = intValue;
    }

    /**
     * Only 0 can match, giving NOT_SET; any other code, such as 3, is logged as unmapped and
     * yields null.
     */
    public static ExceptionsAction fromInt(int actionEnumId) {
        for (ExceptionsAction action : ExceptionsAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }

    @Override
    public int getValue() {
        return intValue;
    }
}
