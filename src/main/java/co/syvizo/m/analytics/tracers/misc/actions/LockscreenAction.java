/*
 * Maps lockscreen interactions to integer codes and back: constants keep their codes, getValue
 * exposes them, and fromInt scans all constants.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

/**
 *  Tracking Lockscreen interactions.
 *
 */
public enum LockscreenAction implements IAnalyticsEnumToInt {

    /** If errors happen */
    NOT_SET(0),

    /** Lockscreen was solved */
    LOCKSCREEN_SOLVED(10),

    /** Lockscreen was skipped */
    LOCKSCREEN_SKIPPED(11),

    /** Timing of a guess */
    TIMING(30)
    ;

    private static final LLog LOG = LLogImpl.getLogger(LockscreenAction.class);
    /**
     * Final, so a constant's code cannot change after construction.
     */
    private final int intValue;
    LockscreenAction(int intValue){
        this.intValue = intValue;
    }

    /**
     * The codes are not contiguous (0, 10, 11, 30), so lookup compares each stored code instead of
     * indexing; fromInt(30) gives TIMING, while fromInt(12) logs an error and returns null.
     */
    public static LockscreenAction fromInt(int actionEnumId) {
        for (LockscreenAction action : LockscreenAction.values()) {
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
