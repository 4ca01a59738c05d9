/*
 * Sorts the display's reported density into one of six named density classes. getCurrent reads the
 * default display metrics from the given WindowManager and maps each standard Android density
 * constant to a class. The 400 and 560 dpi values are folded into xhdpi and xxhdpi.
 */
package co.syvizo.m.environment;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public enum DensityDpi {

    ldpi,
    mdpi,
    hdpi,
    xhdpi,
    xxhdpi,
    xxxhdpi;

    // ------------------------------------------------------------------------------------------
    // Logging
    // ------------------------------------------------------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(DensityDpi.class);

    // ------------------------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------------------------

    public static DensityDpi getCurrent(WindowManager windowManager) {
        // A null manager is reported through ExceptionHandler, and hdpi is returned instead of
        // throwing.
        if (windowManager == null) {
            LOG.e("You need a window manager to get a reliable value");
            ExceptionHandler.logAndSendException(new NullPointerException("WindowManagerNull"));
            return DensityDpi.hdpi;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return ldpi;
            case DisplayMetrics.DENSITY_MEDIUM:
                return mdpi;
            case DisplayMetrics.DENSITY_HIGH:
                return hdpi;
            case DisplayMetrics.DENSITY_XHIGH:
            // 400 dpi lies between XHIGH (320) and XXHIGH (480) and is grouped down with xhdpi.
            // 560 lies between XXHIGH (480) and XXXHIGH (640) and goes to xxhdpi.
            case DisplayMetrics.DENSITY_400:
                return xhdpi;
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_560:
                return xxhdpi;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return xxxhdpi;
            // Any other value, such as DENSITY_TV (213) or 280, logs a warning and falls back to
            // hdpi.
            default:
                LOG.w("Could not map value: " + metrics.densityDpi);
                return hdpi;
        }
    }


}
