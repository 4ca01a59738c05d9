/*
 * Lockscreen analytics actions with codes 0, 10, 11 and 30. getValue gives the code and fromInt
 * reverses it, logging and returning null for an unknown code.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum LockscreenAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    LOCKSCREEN_SOLVED(10),
    LOCKSCREEN_SKIPPED(11),

    TIMING(30)

    ;

    private static final LLog LOG = LLog.getLogger(LockscreenAction.class);

    private final int intValue;

    public int getValue()
    {
        return intValue;
    }

    LockscreenAction(int value)
    {
        this.intValue = value;
    }

    /**
     * Scans the constants in declaration order. fromInt(11) gives LOCKSCREEN_SKIPPED, while
     * fromInt(20) logs and returns null.
     */
    public static LockscreenAction fromInt(int actionEnumId)
    {
        for (LockscreenAction action : LockscreenAction.values())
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
