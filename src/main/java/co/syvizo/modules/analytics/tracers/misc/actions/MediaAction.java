/*
 * Media analytics actions with consecutive codes 0 to 11. getValue gives the code and fromInt
 * converts it back, logging and returning null when the code lies outside that range.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum MediaAction implements IAnalyticsEnumToInt
{
    NOT_SET (0),

    INIT (1),
    START (2),
    PAUSE (3),
    CONTINUE (4),
    STOP (5),
    END (6),
    RESET (7),
    TEAR_DOWN (8),
    ERROR (9),
    TIME_OVERFLOW (10),
    FREEZE (11),

    ;

    private static final LLog LOG = LLog.getLogger(MediaAction.class);

    private final int intValue;

    MediaAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * The codes are contiguous, so any value from 0 to 11 resolves and fromInt(11) gives FREEZE.
     * fromInt(-1) or fromInt(12) logs and returns null.
     */
    public static MediaAction fromInt(int actionEnumId)
    {
        for (MediaAction action : MediaAction.values())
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
