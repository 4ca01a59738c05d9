package co.syvizo.m.home.data;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Static helpers that read and store hint interaction timestamps through HintLogDao.
 */
public class HomeWidgetHistoryUtils {

    private static final LLog LOG = LLogImpl.getLogger(HomeWidgetHistoryUtils.class);

    /**
     * Gets the elapsed time (since current time) of the last 'Interaction' with a hint
     *
     * @param interaction, the interaction
     * @param hintIdentifier, the hint to be looked for
     * @param defaultValue, default value if no interaction were found
     * @return defaultValue is returned if interaction was not found in the database
     */
    public static long getElapsedTimeSince(HintInteraction interaction, HintIdentifier hintIdentifier, long defaultValue) {
        // The current time is read before the lookup, so the elapsed value is measured from the
        // moment of the call.
        long now = System.currentTimeMillis();
        long last = getTimestampLast(interaction, hintIdentifier);

        // A stored timestamp of 0 or less counts as no interaction, which is why the caller's
        // default is used instead.
        if(last > 0) {
            return now - last;
        }
        else {
            return defaultValue;
        }
    }

    /**
     * Gets the timestamp value for the last interaction.
     *
     * @param interaction, the interaction
     * @param hintIdentifier, the hint to be looked for
     * @return -1 value is returned if interaction was not found in the database
     */
    public static long getTimestampLast(HintInteraction interaction, HintIdentifier hintIdentifier) {
        final long last = HintLogDao.getLastTimestampOf(interaction, hintIdentifier);

        if(last > 0) {
            LOG.v("Last " + interaction + " " + hintIdentifier + " at " + TimeValueUtils.createShortDateTimeString(last));
        }
        else {
            LOG.v("Last " + interaction + " " + hintIdentifier + " at NEVER");
            // Any non-positive stored value becomes -1, so callers only ever see a positive
            // timestamp or -1.
            return -1l;
        }

        return last;
    }

    public static void updateInteraction(HintInteraction interaction, HintIdentifier hint) {
        // A 10-second window. If the last Seen is older than 10 s, or was never recorded (-1 +
        // 10000 is always below the current time), Seen is stored first. Every Interacted record
        // therefore has a Seen record at most 10 s before it.
        long epsilon = 10 * 1000;
        if(getTimestampLast(HintInteraction.Seen, hint) + epsilon < System.currentTimeMillis()) {
                // Problem: Seen was not updated before.
            LOG.v("Last seen too old, was: " + TimeValueUtils.createShortDateTimeString(getTimestampLast(HintInteraction.Seen, hint)));
            LOG.v("Current time is " + TimeValueUtils.createShortDateTimeString(System.currentTimeMillis()));
            LOG.v("Will set last seen to now");

            updateLastSeenTimestamp(hint);
        }
        // Stored after the Seen check, so the Seen timestamp is never later than this interaction.
        HintLogDao.store(interaction, hint);
    }

    public static void updateLastSeenTimestamp(HintIdentifier hint) {
        HintLogDao.store(HintInteraction.Seen, hint);
    }
}
