/*
 * Converts between dp and pixels using the screen's physical x or y dpi from the Context's
 * DisplayMetrics. It also converts sp to pixels and reports the display width and height in
 * pixels.
 */
package co.syvizo.modules.support.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class PixelConverterUtils {

    private PixelConverterUtils() {
    }

    public static int dpToPx_X(int dp, Context context) {
        return dpToPx(dp, getDisplayMetrics(context).xdpi);
    }

    public static int dpToPx_Y(int dp, Context context) {
        return dpToPx(dp, getDisplayMetrics(context).ydpi);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics();
    }

    public static int dpToPx(int dp, float dpi) {
        // Scales by dpi / 160 (DENSITY_DEFAULT) and rounds. For example, 10 dp at 320 dpi gives 20
        // px.
        return Math.round(dp * (dpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int pxToDp_X(int px, Context context) {
        return pxToDp(px, getDisplayMetrics(context).xdpi);
    }

    public static int pxToDp(int px, float dpi) {
        // Inverse of dpToPx, also rounded: 15 px at 320 dpi is 7.5, which rounds to 8 dp.
        return Math.round(px / (dpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int pxToDp_Y(int px, Context context) {
        return pxToDp(px, getDisplayMetrics(context).ydpi);
    }

    public static float pixelsToSp(Float px, Context context) {
        // applyDimension reads the value as sp and returns pixels scaled by the display's
        // scaledDensity. A null Float throws on unboxing.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px, getDisplayMetrics(context));
    }

    public static int getWindowWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }
}
