/*
 * Reads an integer flag resource to decide whether the current screen configuration is supported.
 * If it is not, it logs the fallback portrait and landscape folder names and the window size in
 * dp. It then logs the folder name built from two debug integer resources. checkForScreenSupport
 * is the only entry point and runs the warning before the folder log. The class keeps no state
 * beyond the logger.
 */
package co.syvizo.alg.misc;

import android.content.Context;
import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.PixelUtils;

/**
 * Check if current screen is supported and warn otherwise
 */
public final class ScreenSupportUtil {

    private final static LLog LOG = LLogImpl.getLogger(ScreenSupportUtil.class);

    /**
     * Fallback size in dp; portrait uses it as width by height, and landscape uses it swapped.
     */
    private static final int RESOURCE_FALLBACK_WIDTH = 320;
    private static final int RESOURCE_FALLBACK_HEIGHT = 480;

    private ScreenSupportUtil() { }

    /**
     * Check, if the current layout folder is supported, or if fallback-XML's are used
     * @param context Context to read the resources from
     */
    public static void checkForScreenSupport(Context context) {
        Resources res = context.getResources();
        // Only the value 1 counts as supported; any other integer takes the unsupported path.
        boolean isSupported = res.getInteger(R.integer.supported_flag) == 1;

        warnNotSupportet(context, isSupported);
        tryLogResourceFolder(res, isSupported);
    }

    private static void warnNotSupportet(Context context, boolean isSupported) {
        if (!isSupported) {
            String fallbackPort = ResourcesStringUtil.createResourceFolderString(RESOURCE_FALLBACK_WIDTH, RESOURCE_FALLBACK_HEIGHT);
            // The arguments are swapped relative to the portrait call, giving the 480 by 320
            // landscape folder name.
            String fallbackLand = ResourcesStringUtil.createResourceFolderString(RESOURCE_FALLBACK_HEIGHT, RESOURCE_FALLBACK_WIDTH);

            LOG.w("This screen is not supported! Using default-fallback values from folder:" +
                    "\nPort: " + fallbackPort +
                    "\nLand: " + fallbackLand
            );

            // The casts truncate fractional dp, so a width of 411.4 dp is logged as 411.
            int width = (int) PixelUtils.getWindowWidthDP(context);
            int height = (int) PixelUtils.getWindowHeightDP(context);

            String screenDp = ResourcesStringUtil.createDensityString(width, height);
            LOG.w("Screen is " + screenDp);
        }
    }

    private static void tryLogResourceFolder(Resources res, boolean isSupported) {
        // Resources.getInteger throws NotFoundException when the debug width or height resource is
        // absent; catching it here leaves only a warning instead of failing the check.
        try {
            logResourceFolder(res, isSupported);
        } catch (Resources.NotFoundException e) {
            LOG.w("There is no fallback-resource folder found.");
        }
    }

    private static void logResourceFolder(Resources res, boolean isSupported) throws Resources.NotFoundException {
        int width = res.getInteger(R.integer.debug_width_dp);
        int height = res.getInteger(R.integer.debug_height_dp);

        logFolder(isSupported, width, height);
    }

    private static void logFolder(boolean isSupported, int width, int height) {
        String folderName = ResourcesStringUtil.createResourceFolderString(width, height);

        // A supported screen is logged only at verbose level; otherwise the debug folder counts as
        // a fallback and is warned about.
        if (isSupported) {
            // not fallback folder
            LOG.v("Using resources folder: " + folderName);
        } else {
            LOG.w("There is a fallback folder: " + folderName);
        }
    }
}
