/*
 * Maps the display density reported by a WindowManager onto one of six density buckets. When no
 * window manager is given, or the density value has no mapping, it falls back to hdpi.
 */
package co.syvizo.modules.environment.data;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

/**
 * Representing densityDpi
 */
public enum DensityDpi {
    ldpi, mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi;

    private static final LLog LOG = LLog.getLogger(DensityDpi.class);

    /**
     * Getting the Current DensityDpi
     * @param window the window holding the current density
     * @return the current DensityDpi or hdpi if none found
     */
    public static DensityDpi getCurrent(WindowManager window) {
        DensityDpi ret;
        DisplayMetrics displaymetrics = new DisplayMetrics();

        // A null window manager is reported to the exception handler as a NullPointerException but
        // is not thrown, so the caller still gets hdpi.
        if (window == null) {
            LOG.e("You need a window manager to get a reliable value");
            ExceptionHandler.logAndSendException(new NullPointerException("WindowManagerNull"));
            ret = DensityDpi.hdpi;
        } else {
            window.getDefaultDisplay().getMetrics(displaymetrics);
            switch (displaymetrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW: ret = DensityDpi.ldpi; break;
                case DisplayMetrics.DENSITY_MEDIUM: ret = DensityDpi.mdpi; break;
                case DisplayMetrics.DENSITY_HIGH: ret = DensityDpi.hdpi; break;
                // The in-between densities are grouped with the bucket just above them, so a 400
                // dpi display yields xhdpi and a 560 dpi display yields xxhdpi.
                case DisplayMetrics.DENSITY_400:
                case DisplayMetrics.DENSITY_XHIGH: ret = DensityDpi.xhdpi; break;
                case DisplayMetrics.DENSITY_560:
                case DisplayMetrics.DENSITY_XXHIGH: ret = DensityDpi.xxhdpi; break;
                case DisplayMetrics.DENSITY_XXXHIGH: ret = DensityDpi.xxxhdpi; break;

                // Any other density, for example DENSITY_TV (213), is logged as a warning and
                // treated as hdpi.
                default:
                    LOG.w("Could not map value: " + displaymetrics.densityDpi);
                    ret = DensityDpi.hdpi; break;
            }
        }

        return ret;
    }
}
