package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

/**
 *  Tracking actions on the loading screens triggered through a certain app.
 *
 */
public enum LoadingScreenAppAction implements IAnalyticsEnumToInt {

    /** If errors happen */
    NOT_SET(0),

    /** Start App */
    APP(1),

    /** Start App info */
    APP_INFO(3),

    /** Start empty app */
    APP_EMPTY_PACKAGE(5),


    /** App activity not found */
    APP_ACTIVITY_NOT_FOUND(10)
    ;

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAppAction.class);
    private int value;


    private LoadingScreenAppAction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


    /**
     * The return type is Enum, so callers must cast to LoadingScreenAppAction. Values 0, 1, 3, 5
     * and 10 match. Anything else logs an error and returns null.
     */
    public static Enum fromInt(int actionEnumId) {
        for (LoadingScreenAppAction actionEnum : LoadingScreenAppAction.values()) {
            if (actionEnum.getValue() == actionEnumId) {
                return actionEnum;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }
}
