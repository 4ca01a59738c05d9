/*
 * Maps the skip setting stored for each puzzle mode to one of five constants, and carries out the
 * matching penalty when a puzzle is skipped. getSkipMode(PuzzleMode) picks the preference key for
 * the puzzle mode, reads its integer and resolves it through the id lookup. setSkipMode writes a
 * constant's id back under the same key. runSkipPenalty then vibrates, vibrates longer or plays
 * the default notification sound, and does nothing for the other constants. The debug field lives
 * on the shared enum constant, so each lookup overwrites what the last caller of that constant
 * set.
 */
package co.syvizo.m.alg.skip;

import android.content.Context;
import android.media.AudioManager;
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

/**
 * The first constructor argument is the id stored in preferences, so changing an id makes stored
 * values resolve to a different constant or fall back to VIBRATE.
 */
public enum SkipMode {
    VIBRATE(0, R.string.s485_skip_mode_vibrate),
    VIBRATE_VERY_LONG(1, R.string.s486_skip_mode_long_vibrate),
    PLAY_SOUNDS(2, R.string.s487_skip_mode_play_sound),
    NO_ACTION(3, R.string.s488_skip_mode_no_action),
    DISABLE_SKIPPING(4, R.string.s489_skip_mode_disabled);


    private static final LLog LOG = LLogImpl.getLogger(SkipMode.class, true);

    /**
     * Matched by getSkipMode(int) and written by setSkipMode, independent of ordinal() and
     * declaration order.
     */
    private int modeId;
    /**
     * Label resource handed out through getStringId.
     */
    private @StringRes int resourceId;

    /* FOR DEBUG ONLY */
    private PuzzleMode debugPuzzleMode;

    SkipMode(int modeId, @StringRes int resourceId) {
        this.resourceId = resourceId;
        this.modeId = modeId;
    }

    /**
     * Only read by the log line in runSkipPenalty; since the constant is a single shared instance,
     * it holds the puzzle mode of the most recent getSkipMode call that returned this constant.
     */
    private void setDebugVariables(PuzzleMode puzzleMode) {
        this.debugPuzzleMode = puzzleMode;
    }

    /**
     * Example: PRACTICE selects PREF_PRACTICE_SKIP_MODE; a stored value of 2 resolves to
     * PLAY_SOUNDS, which is then tagged with PRACTICE for debugging.
     */
    public static SkipMode getSkipMode(PuzzleMode puzzleMode) {
        APP_PREFERENCE preferenceToUse = getPreferenceFromArguments(puzzleMode);
        SkipMode result = SkipMode.getSkipMode(ProxyPreferences.getPreferenceInteger(preferenceToUse));
        LOG.i("getSkipMode(" + puzzleMode + " ) == " + result + " | PREF: " + preferenceToUse);

        /* Make it accessible later on */
        result.setDebugVariables(puzzleMode);

        return result;
    }

    /**
     * Persists the numeric id rather than the name; a null currentSkipMode throws a
     * NullPointerException at getModeId().
     */
    public static void setSkipMode(SkipMode currentSkipMode, PuzzleMode puzzleMode) {
        APP_PREFERENCE preferenceToUse = getPreferenceFromArguments(puzzleMode);
        LOG.i("setSkipMode( " + puzzleMode + " ) == " + currentSkipMode + " | PREF:  " + preferenceToUse);
        ProxyPreferences.setPreferenceInt(preferenceToUse, currentSkipMode.getModeId());
    }

    /**
     * Any puzzle mode other than the three handled cases keeps the PREF_SKIP_MODE_OTHER default. A
     * null puzzleMode throws a NullPointerException at the switch.
     */
    private static APP_PREFERENCE getPreferenceFromArguments(PuzzleMode puzzleMode) {
        APP_PREFERENCE preferenceToUse = APP_PREFERENCE.PREF_SKIP_MODE_OTHER;
        switch (puzzleMode) {
            case LOCK_SCREEN:
                preferenceToUse = APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE;
                break;
            case LOADING_SCREEN:
                preferenceToUse = APP_PREFERENCE.PREF_LOADINGSCREEN_SKIP_MODE;
                break;
            case PRACTICE:
                preferenceToUse = APP_PREFERENCE.PREF_PRACTICE_SKIP_MODE;
                break;
        }

        // The fallback key is reported but still returned, so reads and writes carry on under the
        // shared fallback key.
        if (preferenceToUse == APP_PREFERENCE.PREF_SKIP_MODE_OTHER) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Wrong argument: " + puzzleMode));
        }

        return preferenceToUse;
    }

    /**
     * Linear scan over the five constants, so this never returns null. An unknown id such as 7 is
     * reported and yields VIBRATE.
     */
    public static SkipMode getSkipMode(int modeId) {
        for (SkipMode mode : SkipMode.values()) {
            if (mode.getModeId() == modeId) {
                return mode;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("No SkipEvent Mode with index " + modeId));
        return VIBRATE;
    }


    /**
     * NO_ACTION and DISABLE_SKIPPING match no case and return without any effect.
     */
    public void runSkipPenalty(Context context) {
        LOG.d(name() + ".runSkipPenalty() | debugPuzzleMode: " + debugPuzzleMode);
        switch (this) {
            case VIBRATE:
                VibrationUtils.skipVibration(context);
                break;
            case VIBRATE_VERY_LONG:
                VibrationUtils.skipLongVibration(context);
                break;
            case PLAY_SOUNDS:
                playSkipSound(context);
                break;
        }
    }

    /**
     * Only a silent ringer suppresses the sound. Any runtime failure here is reported and
     * swallowed, so a sound problem does not propagate to the caller of the skip penalty.
     */
    private static void playSkipSound(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    LOG.d("Phone is in silent, will not play sound");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                // Vibrate-only ringer mode and any unrecognised mode still play the notification
                // sound.
                case AudioManager.RINGER_MODE_VIBRATE:
                default:
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(context, notification);
                    r.play();
            }


        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public int getModeId() {
        return modeId;
    }

    public int getStringId() {
        return resourceId;
    }
}
