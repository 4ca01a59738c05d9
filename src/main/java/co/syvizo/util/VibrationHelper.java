package co.syvizo.util;

import android.content.Context;
import android.os.Vibrator;

import co.syvizo.Constants;
import co.syvizo.UYBApplication;

/**
 * Vibration helper, easy access to vibrators
 */
public final class VibrationHelper {
    private VibrationHelper() {
    }

    /**
     * Resolved once when the class loads, so UYBApplication.get() must already return the
     * application before any method here is first called.
     */
    private static Vibrator vibrator = (Vibrator) UYBApplication.get().getSystemService(Context.VIBRATOR_SERVICE);

    /**
     * Vibrates with the skip mode pattern
     */
    public static void wrongVibration() {
        // A repeat index of -1 plays the pattern once without looping.
        vibrator.vibrate(Constants.SKIP_MODE_VIBRATE_PATTERN, -1);
    }

    /**
     * Vibrates one time short
     */
    public static void shortVibration() {
        vibrator.vibrate(Constants.SHORT_VIBRATION_TIME, -1);
    }

    /**
     * Vibrates when a short cut has been selected
     */
    public static void vibrateOnShortcutSelection() {
        vibrator.vibrate(Constants.SHORT_CUT_CHOOSEN_VIBRATE_PATTERN, -1);
    }
}
