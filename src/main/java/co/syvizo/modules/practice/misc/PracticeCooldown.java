/*
 * Tracks a practice cooldown as an absolute time in milliseconds, stored in app preferences and
 * read fresh on every call, with 0 used when nothing is stored. Practice is allowed once the
 * stored time is in the past. Recording a practice moves that time forward, and the time remaining
 * can be read as milliseconds or as an mm:ss string for the dialog.
 */
package co.syvizo.modules.practice.misc;

import android.app.Activity;

import co.syvizo.constants.ConstantsPractice;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

import java.util.concurrent.TimeUnit;

public final class PracticeCooldown
{

    private static final LLog LOG = LLog.getLogger(PracticeCooldown.class);

    private PracticeCooldown() {
    }

    /**
     * Call this when a practice happens. While a cooldown is still running it does nothing, so
     * repeated calls inside one cooldown do not stack.
     */
    public static void updateCooldownTime() {
        LOG.d("Practice now!");

        /* get current cool down */
        long currentCooldown = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_PRACTICE_COOLDOWN, Long.valueOf(0));

        /* only update when cooldown have passed */
        if (currentCooldown < System.currentTimeMillis()) {

            /* set a new cooldown */
            long newCooldown = getNewCooldownTime(currentCooldown, System.currentTimeMillis());
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_PRACTICE_COOLDOWN, newCooldown);

            LOG.d("Set new cooldown to: " + newCooldown);
        }
    }

    /**
     * Taking the max caps the credit that can build up. A long-idle stored value, such as the
     * default 0, is raised to now minus the start range. A recent value is extended by one
     * cooldown time. If the time were 10 minutes and the range 30 minutes, a stored 0 would become
     * now minus 30 minutes, which is still in the past, so practice stays allowed.
     */
    private static long getNewCooldownTime(long currentCooldown, long now) {
        /* extend the old cooldown, but never start from further back than the start range */
        return Math.max(ConstantsPractice.COOLDOWN_TIME + currentCooldown, now - ConstantsPractice.COOLDOWN_START_RANGE);
    }

    public static boolean canPlayPractice() {
        long currentCooldown = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_PRACTICE_COOLDOWN, Long.valueOf(0));
        boolean canPlay = (currentCooldown < System.currentTimeMillis());

        LOG.d("CanPlayPractice: " + canPlay);
        return canPlay;
    }

    public static void showCooldownDialogForDebug(Activity activity) {
        PracticeCooldownDialog dialog = new PracticeCooldownDialog(activity);
        dialog.show();
    }

    public static String getCooldownAsString() {
        long cooldown = millisLeftUntilNextPractice();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(cooldown);
        // The seconds come from what is left after the whole minutes. Minutes are not capped at
        // 59, so 75 minutes and 5 seconds shows as "75:05".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(cooldown - minutes * 1000 * 60);
        return valueOfCooldown(minutes, seconds);
    }

    private static String valueOfCooldown(long minutes, long seconds) {
        // %02d pads to two digits but does not truncate larger values.
        return String.format("%02d:%02d", minutes,seconds);
    }

    public static long millisLeftUntilNextPractice() {
        /* get current cool down */
        long currentCooldown = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_PRACTICE_COOLDOWN, Long.valueOf(0));
        long now = System.currentTimeMillis();

        // The result is never negative; it is 0 once the cooldown time has passed.
        return currentCooldown >= now ? currentCooldown - now : 0;
    }
}
