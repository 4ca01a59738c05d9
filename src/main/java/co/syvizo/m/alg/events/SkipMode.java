/*
 * Choices for what happens when the user skips, each tied to a stored integer index and a label
 * string. getSkipMode(PuzzleMode) reads the lockscreen preference index only for LOCK_SCREEN and
 * returns VIBRATE for every other mode. getSkipMode(int) maps the index back to a constant.
 * runSkipPenalty then vibrates, plays the notification sound or does nothing, depending on the
 * constant.
 */
package co.syvizo.m.alg.events;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.StringRes;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public enum SkipMode {

    VIBRATE(0, R.string.s485_skip_mode_vibrate),
    VIBRATE_VERY_LONG(1, R.string.s486_skip_mode_long_vibrate),
    PLAY_SOUNDS(2, R.string.s487_skip_mode_play_sound),
    NO_ACTION(3, R.string.s488_skip_mode_no_action),
    DISABLE_SKIPPING(4, R.string.s489_skip_mode_disabled);

    private static final LLog LOG = LLogImpl.getLogger(SkipMode.class, true);
    /**
     * Index matched against the stored preference; each constant's value must stay unique, because
     * lookup returns the first match.
     */
    private int mode;
    @StringRes
    private int resourceId;

    SkipMode(int mode, @StringRes int resourceId) {
        this.resourceId = resourceId;
        this.mode = mode;
    }


    public static SkipMode getSkipMode(PuzzleMode mode) {
        SkipMode skipMode;
        if (mode == PuzzleMode.LOCK_SCREEN) {
            // The stored index is passed through getSkipMode(int), so an unknown stored value
            // still yields a constant.
            int modeIndex = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE);
            skipMode = getSkipMode(modeIndex);
        } else {
            LOG.v("Other modes not supported for skip: " + mode + " - will return LOCKSCREEN Skip Mode");
            skipMode = VIBRATE;
        }

        return skipMode;
    }

    /**
     * Linear search over values(): index 2 returns PLAY_SOUNDS, while an index such as 7 matches
     * nothing, is reported through the exception handler and falls back to VIBRATE instead of
     * throwing.
     */
    public static SkipMode getSkipMode(int index) {
        for (SkipMode skipMode : SkipMode.values()) {
            if (skipMode.getMode() == index)
                return skipMode;
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("No SkipEvent Mode with index " + index));
        return VIBRATE;
    }

    public void runSkipPenalty(Context context) {
        LOG.d("SkipEvent mode :" + this.name());
        switch (this) {

            case PLAY_SOUNDS:
                playSkipSound(context);
                break;
            case VIBRATE:
                VibrationUtils.skipVibration(context);
                break;
            case VIBRATE_VERY_LONG:
                VibrationUtils.skipLongVibration(context);
                break;

            // Both NO_ACTION and DISABLE_SKIPPING run no penalty here.
            case NO_ACTION:
            case DISABLE_SKIPPING:
            default:
                break;
        }

    }

    /**
     * Plays the default notification sound. A null ringtone or a playback failure surfaces as a
     * RuntimeException, which is reported and not rethrown, so the skip goes on without sound.
     */
    private static void playSkipSound(Context context) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * The persisted index, the same value the int lookup compares against.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Label resource for showing this choice.
     */
    public int getStringId() {
        return resourceId;
    }
}
