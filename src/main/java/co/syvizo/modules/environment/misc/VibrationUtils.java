/*
 * Static helpers that play one of four fixed lockscreen vibration patterns once. getVibrator does
 * the service lookup and null checks, and each public method only picks a pattern. When the
 * context or the vibrator service is missing, the call logs an error and returns without
 * vibrating.
 */
package co.syvizo.modules.environment.misc;

import android.content.Context;
import android.os.Vibrator;

import co.syvizo.constants.ConstantsLockscreen;
import co.syvizo.modules.log.LLog;

public final class VibrationUtils {

    private static final LLog LOG = LLog.getLogger(VibrationUtils.class);

    /**
     * Private so the class cannot be instantiated.
     */
    private VibrationUtils() {
    }

    /**
     * Returns null for a null context or a missing vibrator service, so every caller must check
     * the result.
     */
    private static Vibrator getVibrator(Context context) {
        final Vibrator v;
        if (context == null) {
            LOG.e("Can't vibrate, context is null!");
            v = null;
        } else {
            v = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
            if (v == null) {
                LOG.e("context.getSystemService(Context.VIBRATOR_SERVICE) returned null");
            }
        }
        return v;
    }

    public static void wrongOrSkipVibration(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator != null) {
            // A repeat index of -1 plays the pattern once without looping.
            vibrator.vibrate(ConstantsLockscreen.VIBRATION_PATTERN_SKIP, -1);
        }
    }

    public static void skipLongVibration(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator != null) {
            vibrator.vibrate(ConstantsLockscreen.VIBRATION_PATTERN_LONG, -1);
        }
    }

    public static void shortVibration(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator != null) {
            vibrator.vibrate(ConstantsLockscreen.VIBRATION_PATTERN_SHORT, -1);
        }
    }

    public static void vibrateOnShortcutSelection(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator != null) {
            vibrator.vibrate(ConstantsLockscreen.VIBRATION_PATTERN_SHORT_CUT_CHOOSEN, -1);
        }
    }

}
