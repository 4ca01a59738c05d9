/*
 * Analytics actions with codes 0, 10 and 15. getValue, which overrides the IAnalyticsEnumToInt
 * method, exposes the code, and fromInt maps a code back or returns null.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum MyPacksAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    WORDLIST(10),
    DETAILS(15);

    private static final LLog LOG = LLog.getLogger(MyPacksAction.class);

    private final int intValue;

    @Override
    public int getValue()
    {
        return intValue;
    }

    MyPacksAction(int value)
    {
        this.intValue = value;
    }

    /**
     * fromInt(15) gives DETAILS, while fromInt(12) is logged as unmapped and returns null.
     */
    public static MyPacksAction fromInt(int actionEnumId)
    {
        for (MyPacksAction action : MyPacksAction.values())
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
