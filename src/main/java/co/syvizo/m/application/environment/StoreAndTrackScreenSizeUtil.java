/*
 * Measures the window size in dp once, saves width and height to preferences, and reports the size
 * to analytics only when a resource flag marks it unsupported. storeAndTrackScreenSize is the
 * entry point. A saved width of 0, the preference default, is taken to mean no measurement has
 * happened yet.
 */
package co.syvizo.m.application.environment;

import android.content.Context;
import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.m.analytics.events_checked.DeviceEvent;
import co.syvizo.m.analytics.events_checked.ScreenSizeInfo;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.attic.meta.UtilsClass;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class StoreAndTrackScreenSizeUtil implements UtilsClass
{
    private final static LLog LOG = LLogImpl.getLogger(StoreAndTrackScreenSizeUtil.class, false);

    private static void startStoreAndTrack(Context context)
    {
        // The dp sizes are cast to int, so fractions are dropped, e.g. 411.4 becomes 411.
        int widthDP = (int)PixelUtils.getWindowWidthDP(context);
        int heightDP = (int)PixelUtils.getWindowHeightDP(context);

        // Storing before tracking means a failure while tracking still leaves the width saved, so
        // later calls do not measure again.
        storeInPreferences(widthDP, heightDP);
        trackEvent(widthDP, heightDP, context);
    }

    public static void storeAndTrackScreenSize(Context context)
    {
        LOG.d("storeAndTrackScreenSize()");

        int savedWidth = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.SCREEN_SIZE_WIDTH_DP, 0).intValue();

        // A measured width of 0 would also be stored as 0, so this branch would run again on the
        // next call.
        if (savedWidth == 0)
        {
            startStoreAndTrack(context);
        }
    }

    private static void storeInPreferences(int widthDP, int heightDP)
    {
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.SCREEN_SIZE_WIDTH_DP, widthDP);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.SCREEN_SIZE_HEIGHT_DP, heightDP);
    }

    private static void track(int isSupported, int widthDP, int heightDP, int windowWidth, int windowHeight, int supportedWidthDP, int supportedHeightDP)
    {
        ScreenSizeInfo screenSizeInfo = new ScreenSizeInfo(isSupported, supportedWidthDP, supportedHeightDP, widthDP, heightDP, windowWidth, windowHeight);

        // Only unsupported screen sizes are tracked
        if (isSupported != 1)
        {
            DeviceEvent.get().trackScreenSize(screenSizeInfo);

            UnsupportedScreenSizeEvent unsupportedScreenSizeEvent = new UnsupportedScreenSizeEvent(screenSizeInfo.resourceFolder, screenSizeInfo.deviceDensityPixel, screenSizeInfo.deviceDensityPixel, screenSizeInfo.isSupported);

            unsupportedScreenSizeEvent.send();
        }
    }

    private static void trackEvent(int widthDP, int heightDP, Context context)
    {
        int windowWidth = PixelUtils.getWindowWidth(context);
        int windowHeight = PixelUtils.getWindowHeight(context);

        // If a lookup throws, any value not yet read stays 0; the exception is reported and
        // tracking goes on.
        int supportedWidthDP = 0;
        int supportedHeightDP = 0;

        try
        {
            supportedWidthDP = context.getResources().getInteger(R.integer.debug_width_dp);
            supportedHeightDP = context.getResources().getInteger(R.integer.debug_height_dp);
        }
        catch (Resources.NotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        // Unlike the two sizes above, this lookup is outside the try, so a missing flag resource
        // propagates to the caller.
        int isSupported = context.getResources().getInteger(R.integer.supported_flag);

        track(isSupported, widthDP, heightDP, windowWidth, windowHeight, supportedWidthDP, supportedHeightDP);
    }
}
