/*
 * Location Learning analytics subactions bound to sparse int codes from 0 to 100. getValue exposes
 * the code and fromInt finds the constant for a code, logging and returning null when none
 * matches.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

/**
 * Subactions for Location Learning
 */
public enum LocationLearningAction implements IAnalyticsEnumToInt {

    NOT_SET(0),

    ON_THE_MOVE(3),
    ON_THE_MOVE_SERVICE(5),


    LOCATION_REGISTER(15),
    LOCATION_GEOFENCE_TRANSITION(20),
    LOCATION_SERVICE_PROFILE(25),
    LANDING_FRAGMENT(30),
    LANDING_FRAGMENT_PROFILE(35),
    LOCATION_SEARCH(40),


    /**
     * From here the codes rise by ten, ending with SERVICE at 100.
     */
    PROFILE(50),
    LOCATION(60),
    PACK(70),
    OPTION(80),
    MOMENT(90),
    SERVICE(100)

    ;

    private static final LLog LOG = LLog.getLogger(LocationLearningAction.class);

    private int value;

    public int getValue() {
        return value;
    }

    LocationLearningAction(int value) {
        this.value = value;
    }

    /**
     * Declared to return the raw Enum type, so callers must cast the result to
     * LocationLearningAction. fromInt(25) yields LOCATION_SERVICE_PROFILE, while fromInt(26) logs
     * and returns null.
     */
    public static Enum fromInt(int actionEnumId) {
        for (LocationLearningAction locationLearningModuleAction : LocationLearningAction.values()) {
            if(locationLearningModuleAction.getValue() == actionEnumId) {
                return locationLearningModuleAction;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId );
        return null;
    }
}
