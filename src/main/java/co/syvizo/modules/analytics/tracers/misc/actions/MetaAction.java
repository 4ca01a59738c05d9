/*
 * Meta analytics actions with just two codes, NOT_SET at 0 and FRAGMENT at 10. getValue exposes
 * the code and fromInt reverses it.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum MetaAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    FRAGMENT(10)

    ;

    private static final LLog LOG = LLog.getLogger(MetaAction.class);

    private final int intValue;

    MetaAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * fromInt(10) gives FRAGMENT; any code other than 0 or 10 is logged as unmapped and yields
     * null.
     */
    public static MetaAction fromInt(int actionEnumId)
    {
        for (MetaAction action : MetaAction.values())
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
