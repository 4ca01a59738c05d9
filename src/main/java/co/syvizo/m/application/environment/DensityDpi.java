/*
 * Maps the display's reported dots-per-inch to one of six density buckets, falling back to xhdpi
 * when no window manager is given or the value has no case. Both fallbacks log and report an
 * exception, so an unmapped device stays usable but shows up in error reports.
 */
package co.syvizo.m.application.environment;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum DensityDpi {

    ldpi, mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi;

    private final static LLog LOG = LLogImpl.getLogger(DensityDpi.class, true);

    public static DensityDpi getCurrent(WindowManager windowManager) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Default returned when windowManager is null or the density is unmapped, for example a
        // device reporting 280 dpi.
        DensityDpi densityDpi = DensityDpi.xhdpi;

        if (windowManager == null) {
            LOG.e("You need a window manager to get a reliable value");
            ExceptionHandler.logAndSendException(new NullPointerException("WindowManagerNull"));
            return densityDpi;
        }

        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        switch (outMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityDpi = DensityDpi.ldpi;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityDpi = DensityDpi.mdpi;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            // The TV density (213) shares the hdpi bucket with 240.
            case DisplayMetrics.DENSITY_TV:
                densityDpi = DensityDpi.hdpi;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
            // 400 is grouped with 320 under xhdpi.
            case DisplayMetrics.DENSITY_400:
                densityDpi = DensityDpi.xhdpi;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
            // Both 560 and 420 fall into xxhdpi together with 480.
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_420:
                densityDpi = DensityDpi.xxhdpi;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityDpi = DensityDpi.xxxhdpi;
                break;
            default:
                LOG.w("Could not map value: " + outMetrics.densityDpi);
                ExceptionHandler.logAndSendException(new IllegalStateException("cant map: " + outMetrics.densityDpi));
                break;

        }

        LOG.v("getCurrent() == " + densityDpi);

        return densityDpi;
    }

}
