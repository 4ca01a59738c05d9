/*
 * Device analytics actions with int codes: OLD_WAS_NULL at 10 and the rest from 11 to 18. getValue
 * exposes a code and fromInt maps it back, or logs and returns null.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum DeviceAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    OLD_WAS_NULL(10),

    OPERATOR(11),
    BOARD(12),
    BRAND(13),
    DEVICE(14),
    DISPLAY(15),
    LOCALE(16),
    MODEL(17),
    ANDROID_ID(18),

    /**
     * The lone semicolon ends the constant list, so new constants can be added above it without
     * touching this line.
     */
    ;

    private static final LLog LOG = LLog.getLogger(DeviceAction.class);

    private int intValue;

    public int getValue()
    {
        return intValue;
    }

    DeviceAction(int value)
    {
        this.intValue = value;
    }

    /**
     * fromInt(18) gives ANDROID_ID; a code such as 19 has no constant and yields null after
     * logging.
     */
    public static DeviceAction fromInt(int actionEnumId)
    {
        for (DeviceAction action : DeviceAction.values())
        {
            if(action.getValue() == actionEnumId)
            {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId );
        return null;
    }
}
