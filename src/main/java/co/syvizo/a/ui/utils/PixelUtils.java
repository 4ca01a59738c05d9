/*
 * Converts between dp and pixels using the display's measured x or y dpi rather than its density
 * bucket, and reports screen size in pixels or dp. Each Context overload reads DisplayMetrics from
 * the context's resources and delegates to the float overload.
 */
package co.syvizo.a.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import co.syvizo.a.meta.UtilsClass;

/**
 * Utility function for Pixel/DP conversions
 */
public final class PixelUtils implements UtilsClass {

    private PixelUtils() {}

    public static int dpToPx_X(int dp, Context context) {
        return dpToPx(dp, getDisplayMetrics(context).xdpi);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Scales by dpi over DENSITY_DEFAULT (160) and rounds, e.g. 10 dp at 320 dpi gives 10 * 2.0 =
     * 20 px.
     */
    public static int dpToPx(int dp, float displayMetrics) {
        return Math.round (dp * (displayMetrics / DisplayMetrics.DENSITY_DEFAULT));
    }
    public static int dpToPx_Y(int dp, Context context) {
        return dpToPx(dp, getDisplayMetrics(context).ydpi);
    }

    public static int pxToDp_X(int px, Context context) {
        return pxToDp(px, getDisplayMetrics(context).xdpi);
    }

    public static int pxToDp(int px, float displayMetrics) {
        // The inverse of dpToPx, e.g. 20 px at 480 dpi gives 20 / 3.0 ≈ 6.67, which rounds to 7
        // dp, so a round trip can drift by rounding.
        return Math.round(px / (displayMetrics / DisplayMetrics.DENSITY_DEFAULT));
    }
    public static int pxToDp_Y(int px, Context context) {

        return pxToDp(px, getDisplayMetrics(context).ydpi);
    }

    /**
     * Treats the argument as an sp value and returns its pixel size, using the metrics' font
     * scaling, e.g. 14 sp with scaledDensity 2.0 gives 28.0. Because the parameter is a boxed
     * Float, passing null throws on unboxing.
     */
    public static float pixelsToSp(Float px, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px, getDisplayMetrics(context));
    }

    public static int getWindowWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Unlike the dp converters, this uses the density factor rather than dpi and does not round,
     * so it can differ from pxToDp_X, e.g. 1080 px at density 3.0 gives 360.0.
     */
    public static float getWindowWidthDP(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return  displayMetrics.widthPixels / displayMetrics.density;
    }

    public static float getWindowHeightDP(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.heightPixels / displayMetrics.density;
    }
}
