/*
 * Boarding analytics actions bound to sparse int codes. getValue gives the code and fromInt
 * reverses the mapping, logging an unmatched code and returning null.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum BoardingAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    /**
     * Codes step by ten after TOPLEVEL_FLOW, with FALLBACK at 90, so ordinal() does not match
     * them.
     */
    TOPLEVEL_FLOW(1),
    SKIPPED(10),
    PACK_SELECT(20),
    SCREEN_OFF(30),
    DOWNLOAD(40),


    FALLBACK(90);

    private static final LLog LOG = LLog.getLogger(BoardingAction.class);

    private final int intValue;

    BoardingAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * fromInt(20) gives PACK_SELECT, while fromInt(50) falls through the loop, logs and returns
     * null.
     */
    public static BoardingAction fromInt(int actionEnumId)
    {
        for (BoardingAction action : BoardingAction.values())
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
