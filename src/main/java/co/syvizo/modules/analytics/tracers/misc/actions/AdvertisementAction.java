/*
 * Advertising analytics actions with fixed int codes. getValue yields the code, and fromInt scans
 * the constants to turn a code back into an action, logging and returning null when none matches.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum AdvertisementAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    /**
     * Codes are sparse (40, 41, 45, 48 and so on), so they cannot be derived from ordinal
     * position.
     */
    START_FETCH(40),
    REMOVE_EXPIRED(41),
    LOADED(45),
    PREFETCH_CONTENT(48),
    CLICKED(50),
    VIEWED(52),

    PROVIDER_CALLBACKS(60),

    ADMOB(70);

    private static final LLog LOG = LLogImpl.getLogger(AdvertisementAction.class);

    private final int intValue;

    AdvertisementAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * Returns the first constant whose code equals the argument. fromInt(52) gives VIEWED, while
     * fromInt(46) logs the miss and returns null.
     */
    public static AdvertisementAction fromInt(int actionEnumId)
    {
        for (AdvertisementAction action : AdvertisementAction.values())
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
