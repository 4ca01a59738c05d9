package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

/**
 *  Tracking interactions with the marketplace.
 *
 */
public enum MarketplaceAction implements IAnalyticsEnumToInt {

    /** If errors happen */
    NOT_SET(0),

    /** Triggered on a 'download' interaction */
    PACK_DOWNLOAD(10),

    /** Extended download action.
     *
     * Can be used to track any action that is a logical step on the way of downloading a pack. */
    PACK_DOWNLOAD_EXTENDED(50),
    /** Custom download related action */
    PACK_DOWNLOAD_CUSTOM(99),


    /** A pack was clicked to preview it */
    PACK_CLICK(15),

    /** If a search is triggered */
    SEARCH(30),

    /** If a shared intent is triggered, just telling us that the user shared a pack */
    PACK_SHARING(31),

    /** Errors */
    ERROR(100),
    /**
     * New constants go above this semicolon. Each needs a unique value, since fromInt returns the
     * first declared match.
     */
    ;

    private static final LLog LOG = LLogImpl.getLogger(MarketplaceAction.class);
    private final int intValue;
    MarketplaceAction(int intValue){
        this.intValue = intValue;
    }

    /**
     * The constants are declared out of numeric order (99 comes before 15). Lookup compares
     * values, so the order does not matter. An unmatched value logs an error and returns null.
     */
    public static MarketplaceAction fromInt(int actionEnumId) {
        for (MarketplaceAction action : MarketplaceAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }

    @Override
    public int getValue() {
        return intValue;
    }
}
