/*
 * Maps the integer skip-mode preference to the action runSkipPenalty performs, pairing each mode
 * with a string resource for its label. getSkipMode(PuzzleMode) reads the preference only for
 * LOCK_SCREEN and resolves it through getSkipMode(int), which falls back to VIBRATE on an unknown
 * value. runSkipPenalty then plays the default notification sound, vibrates briefly or long, or
 * does nothing, depending on the constant it is called on.
 */
package co.syvizo.alg.events;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.environment.VibrationUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public enum SkipMode
{
    // mode values are the integers stored in the lockscreen skip mode preference
    VIBRATE(0, R.string.s485_skip_mode_vibrate),
    VIBRATE_VERY_LONG(1, R.string.s486_skip_mode_long_vibrate),
    PLAY_SOUNDS(2, R.string.s487_skip_mode_play_sound),
    NO_ACTION(3, R.string.s488_skip_mode_no_action),
    DISABLE_SKIPPING(4, R.string.s489_skip_mode_disabled);

    private int resourceId;
    private int mode;

    private static final LLog LOG = LLogImpl.getLogger(SkipMode.class);

    SkipMode(int mode, int resourceId)
    {
        this.resourceId = resourceId;
        this.mode = mode;
    }

    public static SkipMode getSkipMode(PuzzleMode mode)
    {
        if(mode == PuzzleMode.LOCK_SCREEN)
        {
            int intFromPreferences = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE);
            return getSkipMode(intFromPreferences);
        }
        else
        {
            // Any mode other than LOCK_SCREEN, including null, skips the preference lookup and
            // gets VIBRATE.
            LOG.v("Other modes not supported for skip: " + mode + " - will return LOCKSCREEN Skip Mode");
            return VIBRATE;
        }
    }

    public static SkipMode getSkipMode(int index)
    {
        // Linear search over the constants by stored mode; for example index 2 returns
        // PLAY_SOUNDS, while 7 matches nothing, is reported through ExceptionHandler and yields
        // VIBRATE, so callers always get a non-null value.
        for (SkipMode skipMode : values())
        {
            if (skipMode.getMode() == index)
            {
                return skipMode;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("No SkipEvent Mode with index " + index));
        return VIBRATE;
    }

    public void runSkipPenalty(Context context)
    {
        LOG.d("SkipEvent mode :" + name());

        // NO_ACTION and DISABLE_SKIPPING run no penalty; this method only performs the side effect
        // and does not stop or allow the skip itself.
        switch (this)
        {
            case PLAY_SOUNDS:
                playSkipSound(context);
                break;
            case VIBRATE:
                VibrationUtils.wrongOrSkipVibration(context);
                break;
            case VIBRATE_VERY_LONG:
                VibrationUtils.skipLongVibration(context);
                break;
            case NO_ACTION:
                break;
            case DISABLE_SKIPPING:
                break;
            default:
                break;
        }
    }

    private static void playSkipSound(Context context)
    {
        // Uses the device's default notification sound; any RuntimeException, such as a
        // NullPointerException when no ringtone is returned, is reported instead of propagating,
        // so a failed sound does not escape this method.
        try
        {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (RuntimeException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public int getMode()
    {
        return mode;
    }

    public int getStringId()
    {
        return resourceId;
    }
}
