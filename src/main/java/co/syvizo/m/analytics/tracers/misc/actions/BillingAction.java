/*
 * Maps billing actions to fixed integer codes and back: each constant keeps its code, getValue
 * returns it, and fromInt searches all constants for a match.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum BillingAction implements IAnalyticsEnumToInt {

    NOT_SET(0),

    MIGRATION(2)
    ;

    private static final LLog LOG = LLogImpl.getLogger(BillingAction.class);
    private final int intValue;
    BillingAction(int intValue){
        this.intValue = intValue;
    }

    public static BillingAction fromInt(int actionEnumId) {
        for (BillingAction action : BillingAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        // No constant matched, for example fromInt(1) when only codes 0 and 2 exist; the caller
        // gets null and must check for it.
        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }

    @Override
    public int getValue() {
        return intValue;
    }
}
