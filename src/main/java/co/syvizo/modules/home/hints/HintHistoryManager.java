/*
 * Reads and writes the per-hint interaction log kept by HintLogDao. Lookups turn the stored last
 * timestamp into epoch milliseconds or the -1 sentinel, and writes append an interaction after
 * first making sure a recent Seen entry exists. All methods are static and share no state beyond
 * the DAO.
 */
package co.syvizo.modules.home.hints;

import co.syvizo.database.dao.HintLogDao;
import co.syvizo.modules.home.hints.data.HintInteraction;
import co.syvizo.m.home.data.HomeWidgetUpdater;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

public class HintHistoryManager
{
    private static final LLog LOG = HomeWidgetUpdater.getLogger();

    /**
     * Returns when the given interaction was last logged for the hint. Any non-positive DAO result
     * is turned into -1, so callers test "> 0" for presence.
     */
    public static long getTimestampLast(HintInteraction action, HintIdentifier identifier)
    {
        long lastTimestamp = HintLogDao.getLastTimestampOf(action, identifier);

        if (lastTimestamp > 0)
        {
            LOG.v("Last " + action + " " + identifier + " at " + TimeValueUtils.createShortDateTimeString(lastTimestamp));
        }
        else
        {
            LOG.v("Last " + action + " " + identifier + " at NEVER");
            lastTimestamp = -1;
        }

        return lastTimestamp;
    }

    /**
     * Gives the milliseconds since the last logged interaction, or fallbackTime if there is none.
     * For example, last at 1000 and now at 5000 gives 4000.
     */
    public static long getElapsedTimeSince(HintInteraction action, HintIdentifier identifier, long fallbackTime)
    {
        long now = System.currentTimeMillis();
        long lastTimestamp = HintHistoryManager.getTimestampLast(action, identifier);

        if (lastTimestamp > 0)
        {
            return now - lastTimestamp;
        }
        else
        {
            return fallbackTime;
        }
    }

    public static void updateInteraction(HintInteraction interaction, HintIdentifier identifier)
    {
        // Adds a Seen entry first when the last one is more than 10000 ms old. A never-seen hint
        // yields -1, and -1 + 10000 is below the current time, so Seen is stored for it too.
        if ((HintHistoryManager.getTimestampLast(HintInteraction.Seen, identifier) + 10000L) < System.currentTimeMillis())
        {
            LOG.v("Last seen too old, was: " + TimeValueUtils.createShortDateTimeString(HintHistoryManager.getTimestampLast(HintInteraction.Seen, identifier)));
            LOG.v("Current time is " + TimeValueUtils.createShortDateTimeString(System.currentTimeMillis()));
            LOG.v("Will set last seen to now");
            updateLastSeenTimestamp(identifier);
        }


        HintLogDao.storeInteraction(interaction, identifier);
    }

    public static void updateLastSeenTimestamp(HintIdentifier identifier)
    {
        HintLogDao.storeInteraction(HintInteraction.Seen, identifier);
    }
}
