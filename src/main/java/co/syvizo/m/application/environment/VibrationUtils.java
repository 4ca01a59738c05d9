/*
 * Plays fixed vibration patterns through the platform Vibrator, each exactly once, since every
 * helper passes repeat -1. The helpers differ only in pattern and in whether they may override
 * silent ringer mode. All of them funnel into vibrate, which checks the ringer mode first and then
 * asks getVibrator for the service.
 */
package co.syvizo.m.application.environment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.environment.exceptions.NullSystemServiceException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public final class VibrationUtils
{

    // Simple vibration pattern
    public static final long[] VIBRATION_PATTERN_SHORT = new long[] {0L, 10L};

    // Simple vibration pattern
    public static final long[] VIBRATION_PATTERN_SHORTCUT_CHOSEN = new long[] {0L, 15L, 75L, 15L};

    // Skip problem
    public static final long[] VIBRATION_PATTERN_SKIP = new long[] {0L, 100L, 25L, 100L};

    // Long vibration pattern
    public static final long[] VIBRATION_PATTERN_LONG = new long[] {0L, 200L, 25L, 200L, 25L, 200L, 25L, 200L,25L, 200L, 25L, 200L,25L, 100L, 25L, 100L,25L, 100L ,25L , 100L, 25L, 100L ,25L , 100L, 25L, 100L};

    private static final LLog LOG = LLogImpl.getLogger(VibrationUtils.class, true);

    private VibrationUtils ()
    {
        // Single instance not allowed
    }

    /**
     * Returns null when context is null or the vibrator service is missing; both cases are
     * reported, and vibrate then skips the call.
     */
    private static Vibrator getVibrator(Context context)
    {
        if (context == null)
        {
            LOG.e("Can't vibrate, context is null!");
            ExceptionHandler.logAndSendException(new IllegalStateException("No context"));
            return null;
        }
        else
        {
            Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

            if (vibrator == null)
            {
                ExceptionHandler.logAndSendException(new NullSystemServiceException("VIBRATOR_SERVICE"));
            }

            return vibrator;
        }
    }

    /**
     * Uses the same SKIP pattern as skipVibration and wrongVibration, not the SHORTCUT_CHOSEN
     * pattern of vibrateOnSeeLessOften.
     */
    public static void seeLessOftenVibrate(Context context)
    {
        vibrate(VIBRATION_PATTERN_SKIP, -1, context, false);
    }

    /**
     * A single 10 ms pulse with no delay.
     */
    public static void shortVibration(Context context)
    {
        vibrate(VIBRATION_PATTERN_SHORT, -1, context, false);
    }

    public static void skipLongVibration(Context context)
    {
        vibrate(VIBRATION_PATTERN_LONG, -1, context, false);
    }

    /**
     * isForce true vibrates even in silent ringer mode.
     */
    public static void skipLongVibration(Context context, boolean isForce)
    {
        vibrate(VIBRATION_PATTERN_LONG, -1, context, isForce);
    }

    public static void skipVibration(Context context)
    {
        vibrate(VIBRATION_PATTERN_SKIP, -1, context, false);
    }

    public static void skipVibration(Context context, boolean isForce)
    {
        vibrate(VIBRATION_PATTERN_SKIP, -1, context, isForce);
    }

    /**
     * Each pattern starts with a delay and then alternates on and off times in milliseconds, so
     * SKIP gives two 100 ms pulses 25 ms apart and LONG gives six 200 ms and then seven 100 ms
     * pulses, 2200 ms in all.
     */
    public static void vibrate(long[] pattern, int repeat, Context context, boolean isForce)
    {

        // Only silent mode stops the vibration; vibrate and normal ringer modes fall through, and
        // a forced call ignores the ringer mode.
        if (!isForce)
        {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            switch (am.getRingerMode())
            {
                case AudioManager.RINGER_MODE_SILENT:
                    LOG.d("Phone is in silent, will not vibrate");
                    return;
            }
        }

        Vibrator vibrator = getVibrator(context);
        if (vibrator != null)
        {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void vibrateOnSeeLessOften(Context context)
    {
        // Two 15 ms pulses separated by 75 ms.
        vibrate(VIBRATION_PATTERN_SHORTCUT_CHOSEN, -1, context, false);
    }

    public static void wrongVibration(Context context)
    {
        vibrate(VIBRATION_PATTERN_SKIP, -1, context, false);
    }
}
