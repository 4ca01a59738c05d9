package co.syvizo.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import co.syvizo.UYBApplication;

/**
 * Static helpers for dp/px conversion and screen sizes, based on the application's display
 * metrics. The class cannot be instantiated.
 */
public final class PixelConverterUtil {

    public static final int MIN_WINDOW_HEIGHT = 800;

    private static final UYBApplication UYBinstance =UYBApplication.get();
    /**
     * Filled on first use by checkDisplayMetrics and never re-read afterwards.
     */
    private static DisplayMetrics displayMetrics = null;


    private PixelConverterUtil(){}

    /**
     * converting dp to px
     *
     * @param dp A int of dp you want to convert
     * @return The converted px in int
     */
    public static int dpToPx_X(int dp) {
        checkDisplayMetrics();

        return PixelConverterUtil.dpToPx(dp, displayMetrics.xdpi);
    }

    /**
     * converting dp to px
     *
     * @param dp A int of dp you want to convert
     * @return The converted px in int
     */
    public static int dpToPx_Y(int dp) {
        checkDisplayMetrics();

        return PixelConverterUtil.dpToPx(dp, displayMetrics.ydpi);
    }

    /**
     * converting dp to px
     *
     * @param dp A int of dp you want to convert
     * @return The converted px in int
     */
    public static int dpToPx(int dp, float displayMetrics) {
        // Android's dp baseline is 160 dpi. At 320 dpi, 10 dp gives round(10 * 2.0) = 20 px.
        int px = Math.round(dp * (displayMetrics / 160));
        return px;
    }

    /**
     * converting px to dp
     *
     * @param px A int of px you want to convert
     * @return The converted dp in int
     */
    public static int pxToDp_X(int px) {
        checkDisplayMetrics();

        return PixelConverterUtil.pxToDp(px, displayMetrics.xdpi);
    }

    /**
     * converting px to dp
     *
     * @param px A int of px you want to convert
     * @return The converted dp in int
     */
    public static int pxToDp_Y(int px) {
        checkDisplayMetrics();

        return PixelConverterUtil.pxToDp(px, displayMetrics.ydpi);
    }

    /**
     * converting px to dp
     *
     * @param px A int of px you want to convert
     * @return The converted dp in int
     */
    public static int pxToDp(int px, float displayMetrics) {
        // Inverse of dpToPx. At 240 dpi, 30 px gives round(30 / 1.5) = 20 dp.
        int dp = Math.round(px / (displayMetrics / 160));
        return dp;
    }

    /**
     * Must run before displayMetrics is read, so every method that reads the field calls this
     * first.
     */
    private static void checkDisplayMetrics() {
        if(displayMetrics==null) {
            displayMetrics = UYBinstance.getResources().getDisplayMetrics();
        }
    }

    /**
     * Converting pixels to font size related to the display density
     * @param pixels
     * @return font size
     */
    public static float pixelsToSp(Float pixels) {
        checkDisplayMetrics();

        // applyDimension treats the argument as sp and returns pixels scaled by the user's font
        // scale. A null argument throws when it is unboxed.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pixels, displayMetrics);
    }

    public static int getWindowWidth() {
        checkDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getWindowHeight() {
        checkDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Stays 0 when the theme defines no actionBarSize attribute.
        if (UYBinstance.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, UYBinstance.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }


}
