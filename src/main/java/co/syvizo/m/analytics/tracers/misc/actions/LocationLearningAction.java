/*
 * Classifies location-learning events by fixed integer IDs for analytics storage. getEnumId gives
 * each constant's ID, and fromInt turns a stored ID back into its constant. When no constant
 * matches, fromInt logs an error and returns null.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Location-learning, Action classifier for analytics tracking.
 * Will be stored as Integer values.
 */
public enum LocationLearningAction implements IntEnum {

    NOT_SET(0),
    ON_THE_MOVE(3),
    ON_THE_MOVE_SERVICE(5),
    LOCATION_REGISTER(15),
    LOCATION_GEOFENCE_TRANSITION(20),
    LOCATION_SERVICE_PROFILE(25),
    LANDING_FRAGMENT(30),
    LANDING_FRAGMENT_PROFILE(35),
    LOCATION_SEARCH(40),
    PROFILE(50),
    LOCATION(60),
    PACK(70),
    OPTION(80),
    MOMENT(90),
    SERVICE(100)
    ;

    private static final LLog LOG = LLogImpl.getLogger(LocationLearningAction.class);

    private int value;

    LocationLearningAction(int intVal) {
        this.value = intVal;
    }

    @Override
    public int getEnumId() {
        return value;
    }

    /**
     * Scans values() in a linear search. The IDs have gaps, so fromInt(15) returns
     * LOCATION_REGISTER while fromInt(16) matches nothing and falls through the loop. The return
     * type is the raw Enum, so callers must cast the result.
     */
    public static Enum fromInt(int index) {
        LocationLearningAction[] actions;
        int length = (actions = values()).length;

        for(int i = 0; i < length; ++i) {
            LocationLearningAction a = actions[i];
            if(a.getEnumId() == index) {
                return a;
            }
        }

        // An unknown ID gives null, not NOT_SET (ID 0), so callers must check for null.
        LOG.e("Unmapped index: " + index);
        return null;
    }

}
