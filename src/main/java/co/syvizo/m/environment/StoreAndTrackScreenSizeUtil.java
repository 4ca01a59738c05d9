/*
 * Records the window size once. The entry point checks a stored width, and while it is still 0 the
 * window is measured in dp and both dimensions are saved. An analytics event is then sent with the
 * dp and pixel sizes, two debug resource values and a support flag.
 */
package co.syvizo.m.environment;

import android.content.Context;
import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.m.analytics.events.device.DeviceAnalyticsEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class StoreAndTrackScreenSizeUtil {

    public static void storeAndTrackScreenSize(Context context) {
        int widthInDp = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.SCREEN_SIZE_WIDTH_DP, 0);

        // 0 is both the preference default and the "not yet stored" marker, so a measured width
        // that truncates to 0 is measured and tracked again on the next call.
        if (widthInDp == 0) {
            startStoreAndTrack(context);
        }
    }

    private static void startStoreAndTrack(Context context) {
        // The cast truncates, so for example 411.7 dp is stored as 411.
        int screenWidthDP = (int) PixelUtils.getWindowWidthDP(context);
        int screenHeightDP = (int) PixelUtils.getWindowHeightDP(context);

        // Storing comes before tracking, so if tracking throws, the size is already saved and
        // later calls skip both steps.
        storeInPreferences(screenWidthDP, screenHeightDP);
        trackEvent(screenWidthDP, screenHeightDP, context);

    }

    private static void trackEvent(int screenWidthDP, int screenHeightDP, Context context) {
        int screenWidthPx = PixelUtils.getWindowWidth(context);
        int screenHeightPx = PixelUtils.getWindowHeight(context);

        int resourceWidth = 0;
        int resourceHeight = 0;
        try {
            resourceWidth = context.getResources().getInteger(R.integer.debug_width_dp);
            resourceHeight = context.getResources().getInteger(R.integer.debug_height_dp);
        } catch (Resources.NotFoundException e) {
            ExceptionHandler.logAndSendException(e);
        }

        int supported = context.getResources().getInteger(R.integer.supported_flag);

        track(supported, screenWidthDP, screenHeightDP, screenWidthPx, screenHeightPx, resourceWidth, resourceHeight);
    }

    private static void track(int supported, int screenWidthDP, int screenHeightDP, int screenWidthPx, int screenHeightPx, int resourceWidth, int resourceHeight) {
        // The constructor takes the resource dimensions before the measured dp and pixel sizes, an
        // order that differs from this method's parameters.
        DeviceAnalyticsEvent.ScreenSizeInfo screenSizeInfo = new DeviceAnalyticsEvent.ScreenSizeInfo(supported, resourceWidth, resourceHeight, screenWidthDP, screenHeightDP, screenWidthPx, screenHeightPx);
        DeviceAnalyticsEvent.create().trackScreenSize(screenSizeInfo);
    }

    private static void storeInPreferences(int screenWidthDP, int screenHeightDP) {
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.SCREEN_SIZE_WIDTH_DP, screenWidthDP);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.SCREEN_SIZE_HEIGHT_DP, screenHeightDP);
    }

}
