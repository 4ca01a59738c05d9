/*
 * Exception analytics actions coded 0 to 2. getValue gives the code and fromInt converts it back,
 * logging and returning null when the code is unmapped.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum ExceptionsAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    /**
     * These codes happen to match declaration order, but lookups compare the stored value and do
     * not use ordinal().
     */
    SSL_HANDSHAKE_ABORT(1),
    PUZZLE_ROUND_RETRIEVAL(2);

    private static final LLog LOG = LLog.getLogger(ExceptionsAction.class);

    private final int intValue;

    ExceptionsAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * fromInt(2) gives PUZZLE_ROUND_RETRIEVAL, while fromInt(3) logs "Unmapped index: 3" and
     * returns null.
     */
    public static ExceptionsAction fromInt(int actionEnumId)
    {
        for (ExceptionsAction action : ExceptionsAction.values())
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
