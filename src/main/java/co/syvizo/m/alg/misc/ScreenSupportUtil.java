/*
 * Checks at startup whether the current screen matches a supported resource configuration and logs
 * which resource folder applies, and it also answers whether the device is a tablet.
 * checkForScreenSupport reads the supported_flag integer resource, warns with fallback folder
 * names and the real window size in dp when unsupported, then logs the folder named by the debug
 * width and height resources. isTablet reads a boolean resource once and caches it in a static
 * field.
 */
package co.syvizo.m.alg.misc;

import android.content.Context;
import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;

public final class ScreenSupportUtil {

    private static final LLog LOG = LLogImpl.getLogger(ScreenSupportUtil.class, true);
    /**
     * Fallback size in dp; portrait uses 320 by 480 and landscape swaps them to 480 by 320 when
     * the folder names are built.
     */
    private static final int RESOURCE_FALLBACK_WIDTH = 320;
    private static final int RESOURCE_FALLBACK_HEIGHT = 480;
    /**
     * Null means the tablet resource has not been read yet.
     */
    private static Boolean isTablet = null;

    // -------------------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------------------

    private ScreenSupportUtil() { }

    // -------------------------------------------------------------------------------------------------------
    // Util Methods
    // -------------------------------------------------------------------------------------------------------

    public static void checkForScreenSupport(Context context) {
        boolean isSupported = true;

        Resources resources = context.getResources();
        int screenSupportedFlag = resources.getInteger(R.integer.supported_flag);

        // Only the value 1 counts as supported; 0 or any other integer is treated as unsupported.
        if(screenSupportedFlag == 1) {
            isSupported = true;
        } else {
            isSupported = false;
        }

        // The warning runs first, so the fallback and real-size lines appear in the log before the
        // folder line.
        warnNotSupportet(context, isSupported);
        tryLogResourceFolder(resources, isSupported);
    }

    private static void warnNotSupportet(Context context, boolean isSupported) {
        if(isSupported == false) {
            // Watch out! This is fallback information not the current resource folder defined by the XML
            LOG.w("This screen is not supported! Using default-fallback values from folder:" +
                    "\nPort: " + ResourcesStringUtil.createResourceFolderString(RESOURCE_FALLBACK_WIDTH, RESOURCE_FALLBACK_HEIGHT) +
                    "\nLand: " + ResourcesStringUtil.createResourceFolderString(RESOURCE_FALLBACK_HEIGHT, RESOURCE_FALLBACK_WIDTH));

            // LLog the real values of the screen in DPs:
            int width = (int) PixelUtils.getWindowWidthDP(context);
            // The casts truncate, so a width of 360.7 dp is logged as 360.
            int height = (int) PixelUtils.getWindowHeightDP(context);
            String realFolderName = ResourcesStringUtil.createDensityString(width, height);
            LOG.w("Screen is " + realFolderName);
        }
    }

    private static void tryLogResourceFolder(Resources resources, boolean isSupported) {
        try {
            logResourceFolder(resources, isSupported);
        } catch (Resources.NotFoundException e) {
            // The debug width and height resources may be absent in some configurations; a missing
            // one only produces this warning instead of stopping the check.
            LOG.w("There is no fallback-resource folder found.");
        }
    }

    private static void logResourceFolder(Resources resources, boolean isSupported) throws Resources.NotFoundException {
        int width = resources.getInteger(R.integer.debug_width_dp);
        int height = resources.getInteger(R.integer.debug_height_dp);
        logFolder(isSupported, width, height);
    }

    private static void logFolder(boolean isSupported, int width, int height) {
        String folderName = ResourcesStringUtil.createResourceFolderString(width, height);

        // The same folder is logged at verbose level when supported and as a warning when not.
        if(isSupported) {
            LOG.v("Using resources folder: " +folderName);
        } else {
            LOG.w("There is a fallback folder: " + folderName);
        }
    }

    // -------------------------------------------------------------------------------------------------------
    // Utilities
    // -------------------------------------------------------------------------------------------------------

    /**
     * Checks the @bool/is_tablet resource and returns it
     *
     * @return true, if this is a tablet device. false otherwise
     */
    public static boolean isTablet(Context context) {
        // The first context decides the cached value for the rest of the process; later calls
        // ignore their context. The check is unsynchronized, so concurrent first calls each read
        // the resource.
        if(isTablet == null) {
            isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        }

        return isTablet;
    }

}
