/*
 * Maps migration tracking actions to integer codes spaced ten apart and converts codes back
 * through fromInt.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum MigrationAction implements IAnalyticsEnumToInt {

    NOT_SET(0),
    MAIN(10),
    STEPS(20),
    DETAILS(30),
    ;

    private static final LLog LOG = LLogImpl.getLogger(MigrationAction.class);
    private final int intValue;
    MigrationAction(int intValue){
        this.intValue = intValue;
    }

    /**
     * Linear match over values(); fromInt(20) returns STEPS, but a code between two others, such
     * as 15, logs an error and returns null, which callers must check for.
     */
    public static MigrationAction fromInt(int actionEnumId) {
        for (MigrationAction action : MigrationAction.values()) {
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
