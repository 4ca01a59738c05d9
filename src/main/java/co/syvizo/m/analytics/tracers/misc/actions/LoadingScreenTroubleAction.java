/*
 * Assigns loading-screen trouble actions the consecutive codes 0 through 6 and converts codes back
 * to constants; fromInt is declared to return the raw Enum type.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum LoadingScreenTroubleAction implements IAnalyticsEnumToInt {

    NOT_SET(0),
    EVERYTHING_OK(1),

    RECREATE_SEMPERFIED(2),
    REMOVE_SEMPERFIED(3),

    RESTORE_ORIGINAL(4),

    OPEN_TROUBLE_OPTIONS_BY_USER(5),
    FEEDBACK(6),
    ;


    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenTroubleAction.class);
    /**
     * Set once by the constructor from the code declared with each constant.
     */
    private int value;





    private LoadingScreenTroubleAction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


    /**
     * Callers receive Enum and must cast it to LoadingScreenTroubleAction; fromInt(4) returns
     * RESTORE_ORIGINAL, while fromInt(7) logs an error and returns null.
     */
    public static Enum fromInt(int actionEnumId) {
        for (LoadingScreenTroubleAction actionEnum : LoadingScreenTroubleAction.values()) {
            if (actionEnum.getValue() == actionEnumId) {
                return actionEnum;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }

}
