/*
 * Marketplace analytics actions bound to int codes. getValue exposes the code and fromInt maps a
 * code back to its constant, logging and returning null if none matches.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum MarketplaceAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    /**
     * Declaration order is not code order: PACK_CLICK at 15 comes after 99. fromInt compares each
     * stored code, so this order does not affect lookups.
     */
    PACK_DOWNLOAD(10),
    PACK_DOWNLOAD_EXTENDED(50),
    PACK_DOWNLOAD_CUSTOM(99),
    PACK_CLICK(15),

    SEARCH(30),

    ERROR(100)


    ;

    private static final LLog LOG = LLog.getLogger(MarketplaceAction.class);

    private final int intValue;

    MarketplaceAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * fromInt(15) gives PACK_CLICK, while fromInt(20) logs "Unmapped index: 20" and returns null.
     */
    public static MarketplaceAction fromInt(int actionEnumId)
    {
        for (MarketplaceAction action : MarketplaceAction.values())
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
