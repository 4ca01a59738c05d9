/*
 * Maps lockscreen feature actions to integer codes, with fromInt returning NOT_SET for unknown
 * codes, and nests BottomBarShortcut, a plain enum of three shortcut kinds without codes.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

/**
 *  Tracking actions of different Lockscreen features
 *
 */
public enum LockscreenFeatureAction implements IAnalyticsEnumToInt {

    /** If errors happen */
    NOT_SET(0),

    /** Bottom bar icon pressed */
    LS_shortcut(10),

    /** Quick launch of an app */
    LS_quicklaunch(11)
    ;

    private static final LLog LOG = LLogImpl.getLogger(LockscreenFeatureAction.class);
    private int value;

    private LockscreenFeatureAction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


    /**
     * Scans every constant; fromInt(11) returns LS_quicklaunch, while fromInt(12) logs the code
     * and returns NOT_SET rather than null.
     */
    public static LockscreenFeatureAction fromInt(int actionEnumId) {
        for (LockscreenFeatureAction action : LockscreenFeatureAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return LockscreenFeatureAction.NOT_SET;
    }

    /**
     * Has no integer codes or lookup of its own; its constants carry only their names and
     * ordinals.
     */
    public static enum BottomBarShortcut {
        Semper,
        Skip,
        Camera,
    }
}
