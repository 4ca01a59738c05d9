/*
 * Gives language-quiz tracking actions stable integer codes: getValue reports the stored code, and
 * fromInt reverses the mapping by scanning every constant.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

/**
 *  Tracking LanguageQuiz interactions.
 */
public enum LanguageAction implements IAnalyticsEnumToInt {

    /** If errors happen */
    NOT_SET(0),

    /** Triggered once for an entire LanguageQuiz screen (once set of vocabulary to translate) */
    GUESS(10)
    ;

    private static final LLog LOG = LLogImpl.getLogger(LanguageAction.class);
    private final int intValue;
    LanguageAction(int intValue){
        this.intValue = intValue;
    }

    /**
     * Codes 0 and 10 map to NOT_SET and GUESS; anything else, for example 11, is logged and
     * returns null, so the result needs a null check before use.
     */
    public static LanguageAction fromInt(int actionEnumId) {
        for (LanguageAction action : LanguageAction.values()) {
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
