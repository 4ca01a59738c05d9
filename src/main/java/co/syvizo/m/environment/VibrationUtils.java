/*
 * Plays fixed vibration patterns through the Android Vibrator service. Each named helper passes
 * one of the pattern arrays with repeat -1, so the pattern plays once. vibrate resolves the
 * service through getVibrator, which reports a null context or a missing service and returns null.
 * In that case nothing vibrates and no exception reaches the caller.
 */
package co.syvizo.m.environment;

import android.content.Context;
import android.os.Vibrator;

import co.syvizo.a.exceptions.NullContextException;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.environment.exceptions.NullSystemServiceException;

/**
 * Utility class for vibration style purposes.
 */
public final class VibrationUtils {

    //region Static Fields

    private static final LLog LOG = LLogImpl.getLogger(VibrationUtils.class);

    /**
     * Patterns follow Vibrator's format: the first entry is the initial delay, then vibrate and
     * pause durations alternate in milliseconds. Here that is a single 10 ms pulse.
     */
    public static final long[] VIBRATION_PATTERN_SHORT = { 0L, 10L };

    /**
     * Two pulses spanning 105 ms in total; int literals such as 15 widen to long in the
     * initializer.
     */
    public static final long[] VIBRATION_PATTERN_SHORTCUT_CHOSEN = new long[] {
            0L,  // No delay (immediately)
            15L, // Vibrate 15 ms
            75L, // Pause 75 ms
            15   // Vibrate 15
    };

    /**
     * Spans 100 + 25 + 100 = 225 ms.
     */
    public static final long[] VIBRATION_PATTERN_SKIP = new long[] {
            0L,  // No delay (immediately)
            100L, // Vibrate 100 ms
            25L, // Pause 25 ms
            100   // Vibrate 100
    };

    /**
     * After the start shown, five more 25 ms pause and 200 ms pulse pairs follow, then eight pairs
     * of 25 ms pause and 100 ms pulse. That gives 7 × 200 + 8 × 100 + 14 × 25 = 2550 ms over 30
     * entries.
     */
    public static final long[] VIBRATION_PATTERN_LONG = new long[] {
            0L,  // No delay (immediately)
            200L, // Vibrate 200 ms
            25L, // Pause 25 ms
            200   // Vibrate 200

            ,25L,
            200,
            25L,
            200,
            25L,
            200,
            25L,
            200,
            25L,
            200,

            25L,
            100,
            25L,
            100,

            25L,
            100,
            25L,
            100,
            25L,
            100,
            25L,
            100,
            25L,
            100,
            25L,
            100

    };

    // *************************************************************************************************
    // ***************************************   Private Constructor   *********************************
    // *************************************************************************************************

    //region Private Constructor

    private VibrationUtils() {}

    //endregion

    // *************************************************************************************************
    // *************************************   Own Public Interface   **********************************
    // *************************************************************************************************

    //region Own Public Interface

    public static void wrongOrSkipVibration(Context  context) {
        VibrationUtils.vibrate(VIBRATION_PATTERN_SKIP, -1, context);
    }

    public static void skipLongVibration(Context  context) {
        VibrationUtils.vibrate(VIBRATION_PATTERN_LONG, -1, context);
    }

    public static void shortVibration(Context  context) {
        VibrationUtils.vibrate(VIBRATION_PATTERN_SHORT, -1, context);
    }

    /**
     * repeat is the pattern index that Vibrator loops back to, or -1 to play the pattern once.
     */
    public static void vibrate(long[] pattern, int repeat, Context  context) {
        Vibrator vibrator = VibrationUtils.getVibrator(context);
        // vibrator is null when the context or the service is unavailable, and that failure was
        // already reported inside getVibrator.
        if(vibrator != null) {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void vibrateOnShortcutSelection(Context  context) {
        VibrationUtils.vibrate(VIBRATION_PATTERN_SHORTCUT_CHOSEN, -1, context);
    }

    // *************************************************************************************************
    // ****************************************   Private Helper   *************************************
    // *************************************************************************************************

    private static Vibrator getVibrator(Context context) {
        Vibrator vibrator = null;

        // A null context is logged and reported rather than thrown, so callers get a null vibrator
        // instead of an exception.
        if (context == null) {
            LOG.e("Can't vibrate, context is null!");
            ExceptionHandler.logAndSendException(new NullContextException(VibrationUtils.class));
        } else {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // getSystemService can return null when the service is unavailable; this is reported
            // and null is returned.
            if (vibrator == null) {
                ExceptionHandler.logAndSendException(new NullSystemServiceException("VIBRATOR_SERVICE"));
            }
        }

        return vibrator;
    }

    //endregion

}
