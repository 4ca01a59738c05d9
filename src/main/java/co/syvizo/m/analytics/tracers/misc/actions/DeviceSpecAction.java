/*
 * Maps device-spec actions to integer codes and back; fromInt falls back to NOT_SET instead of
 * null, so callers always receive a constant.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum DeviceSpecAction implements IAnalyticsEnumToInt {

    NOT_SET(0),
    ScreenSize(10)
    ;

    private static final LLog LOG = LLogImpl.getLogger(LockscreenFeatureAction.class);
    private int value;

    private DeviceSpecAction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Compares each constant's code in declaration order; fromInt(10) returns ScreenSize, while
     * fromInt(5) logs an error and returns NOT_SET.
     */
    public static DeviceSpecAction fromInt(int actionEnumId) {
        for (DeviceSpecAction action : DeviceSpecAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return DeviceSpecAction.NOT_SET;
    }

}
