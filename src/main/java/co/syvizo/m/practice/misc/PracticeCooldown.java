/*
 * Keeps the practice cooldown as a single preference that holds the time, in milliseconds, from
 * which the next practice is allowed. A missing value reads as 0, which means practice is
 * available now. Starting a practice pushes that timestamp forward, and the other methods compare
 * it with the current time to decide availability or to build an mm:ss countdown.
 */
package co.syvizo.m.practice.misc;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.concurrent.TimeUnit;

/**
 * All methods related to cooldown behaviour
 */
public final class PracticeCooldown
{
    private static final LLog LOG = LLogImpl.getLogger(PracticeCooldown.class);
    private static final long PRACTICE_NOW_AVAILABLE = 0L;

    //##################################################
    // Use-us methods in other classes to work with cooldown
    //##################################################

    /** Sets correct timestamp when practice starts */
    public static void updateCooldownTime()
    {
        LOG.d("Practice now!");

        // Only a practice started while practice is available moves the timestamp, so repeated
        // starts during cooldown do not push it further.
        if (isPracticePossible())
        {
            long newTimestamp = calculatePostponedPracticeTimestamp();
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_NEXT_PRACTICE_AVAILABLE_TIMESTAMP, newTimestamp);
            LOG.d("Set new cooldown to: " + newTimestamp);
        }
    }

    public static boolean isPracticePossible()
    {
        long nextPracticeIn = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_NEXT_PRACTICE_AVAILABLE_TIMESTAMP, PRACTICE_NOW_AVAILABLE);
        // The comparison is strict: at exactly the stored time, practice is not yet possible.
        return nextPracticeIn < System.currentTimeMillis();
    }

    private static long calculatePostponedPracticeTimestamp()
    {
        final long nextPracticeTimestamp = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_NEXT_PRACTICE_AVAILABLE_TIMESTAMP, PRACTICE_NOW_AVAILABLE);
        final long now = System.currentTimeMillis();

        // Advances the stored timestamp by COOLDOWN_TIME, but never to a time earlier than now
        // minus COOLDOWN_START_RANGE. A stale or missing (0) timestamp is therefore pulled up near
        // the present instead of having the cooldown added to a far-past value.
        return Math.max(
                nextPracticeTimestamp + (ConstantsAlgorithm.COOLDOWN_TIME),
                now - ConstantsAlgorithm.COOLDOWN_START_RANGE
        );
    }

    public static String getCooldownAsString()
    {
        long cooldown = getMillisLeftUntilNextPracticeAvailable();
        return formatTimestampToString(cooldown);
    }


    public static long getMillisLeftUntilNextPracticeAvailable()
    {
        long nextPracticeIn = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_NEXT_PRACTICE_AVAILABLE_TIMESTAMP, PRACTICE_NOW_AVAILABLE);
        long now = System.currentTimeMillis();

        // Returns the remaining milliseconds, or 0 once the timestamp has passed, so the result is
        // never negative.
        return (nextPracticeIn >= now)? nextPracticeIn - now : PRACTICE_NOW_AVAILABLE;
    }


    public static String formatTimestampToString(long timestamp)
    {
        // Minutes are not wrapped at 60: 125000 ms gives 02:05, and 3700000 ms gives 61 whole
        // minutes plus 40 seconds, shown as 61:40.
        return String.format("%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(timestamp),
            TimeUnit.MILLISECONDS.toSeconds(timestamp - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(timestamp)))
        );
    }
}
