/*
 * Maps 'My packs' interactions to integer codes and back: getValue returns a constant's code, and
 * fromInt finds the constant holding a given code.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

/**
 * Tracking any 'My packs' interaction
 */
public enum MyPacksAction implements IAnalyticsEnumToInt {

    NOT_SET(0),

    /** Wordlist of current pack is opened */
    WORDLIST(10),

    /** Details of a certain pack are opened */
    DETAILS(15),
    ;


    private static final LLog LOG = LLogImpl.getLogger(MyPacksAction.class);
    private final int intValue;
    MyPacksAction(int intValue){
        this.intValue = intValue;
    }

    /**
     * Compares the codes of NOT_SET, WORDLIST and DETAILS in turn; fromInt(15) returns DETAILS,
     * and an unmatched code such as 20 is logged and yields null.
     */
    public static MyPacksAction fromInt(int actionEnumId) {
        for (MyPacksAction action : MyPacksAction.values()) {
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
