/*
 * Static helpers over Android system services. One forwards to DensityDpi for the window's
 * density, the other asks PowerManager whether the screen is on. Failures in the screen check are
 * reported through ExceptionHandler instead of being thrown, and each failure case returns a fixed
 * default.
 */
package co.syvizo.m.application.environment;

import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

import co.syvizo.m.alg.exceptions.NoPowerManagerException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Shortcut Utils around the Environment API
 */
public class EnvironmentUtils {

    private static final LLog LOG = LLogImpl.getLogger(EnvironmentUtils.class);

    public static DensityDpi getDensityDpi(WindowManager windowManager) {
        return DensityDpi.getCurrent(windowManager);
    }

    /**
     * Check if Screen is on
     */
    public static boolean isScreenOn(Context context) {
        // Stays false when context is null or no PowerManager is available, so both of those cases
        // read as "screen off".
        boolean result = false;

        if(context == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Context was null"));
        } else {

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                ExceptionHandler.logAndSendException(new NoPowerManagerException("ServiceToApp", "isScreenOn", ""));
            } else {

                try {
                    result = powerManager.isScreenOn();
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                    // If the query itself throws, the method reports "screen on", the opposite of
                    // the default used for the two earlier failure cases.
                    result = true;
                }
            }

        }

        return result;
    }

}
