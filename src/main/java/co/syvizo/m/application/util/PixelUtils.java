package co.syvizo.m.application.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import co.syvizo.m.attic.meta.UtilsClass;

public final class PixelUtils implements UtilsClass
{

    private PixelUtils() {

    }

    /* ****************************************************************************************************
     *
     * General
     *
     */

    /**
     * Convert dp to px for a given ppi.
     * @param dpValue Value in dp
     * @param ppiValue Value ppi
     * @return Value in px
     */
    public static int dpToPx(int dpValue, float ppiValue)
    {
        return Math.round(dpValue * (ppiValue / 160f));
    }
    
    /**
     * Convert px to dp for a given ppi.
     * @param pxValue Value in px
     * @param ppiValue Value ppi
     * @return Value in dp
     */
    public static int pxToDp(int pxValue, float ppiValue)
    {
        return Math.round(pxValue / (ppiValue / 160f));
    }

    private static DisplayMetrics getDisplayMetrics(Context context)
    {
        return context.getResources().getDisplayMetrics();
    }


    /* ****************************************************************************************************
     *
     *  Status bar
     *
     */

    /**
     * Get the height of the status bar in pixel.
     */
    public static int getStatusBarHeight(Context context)
    {
        Resources resources = context.getResources();
        // get the height of the status bar in pixel.
        int statusBarHeightResourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;

        if (statusBarHeightResourceId > 0)
        {
            result = resources.getDimensionPixelSize(statusBarHeightResourceId);
        }

        return result;
    }



    /* ****************************************************************************************************
     *
     * Window
     *
     */


    /**
     * Converts a value in sp to px
     * @param valueSp Value in sp
     * @param context Context
     * @return Value in px
     */
    public static float pixelsToSp(Float valueSp, Context context)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,valueSp,getDisplayMetrics(context));
    }

    /**
     * Get the display height of this device in pixels.
     * @return Value in px
     */
    public static int getWindowHeight(Context context)
    {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels;
    }

    /**
     * Get the display height of this device in dp.
     * @return Value in dp
     */
    public static float getWindowHeightDP(Context context)
    {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels / metrics.density;
    }

    /**
     * Get the display width of this device in pixels.
     * @return Value in px
     */
    public static int getWindowWidth(Context context)
    {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels;
    }

    /**
     * Get the display width of this device in dp.
     * @return Value in dp
     */
    public static float getWindowWidthDP(Context context)
    {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels / metrics.density;
    }


    /* ****************************************************************************************************
     *
     * Width
     *
     */

    /**
     * Convert dp to px for a given ppi.
     *
     * @param dpValue Value in dp
     * @return Value in px
     */
    public static int dpToPx_X(int dpValue, Context context)
    {
        float ppiX = getDisplayMetrics(context).xdpi;
        return dpToPx(dpValue, ppiX);
    }

    /**
     * Convert px to dp for a given ppi.
     *
     * @param pxValue Value in px
     * @return Value in dp
     */
    public static int pxToDp_X(int pxValue, Context context)
    {
        float ppiX = getDisplayMetrics(context).xdpi;
        return pxToDp(pxValue, ppiX);
    }

    /* ****************************************************************************************************
     *
     * Height
     *
     */

    /**
     * Convert dp to px for a given ppi.
     *
     * @param dpValue Value in dp
     * @return Value in px
     */
    public static int dpToPx_Y(int dpValue, Context context)
    {
        float ppiY = getDisplayMetrics(context).ydpi;
        return dpToPx(dpValue, ppiY);
    }

    /**
     * Convert px to dp for a given ppi.
     *
     * @param pxValue Value in px
     * @return Value in dp
     */
    public static int pxToDp_Y(int pxValue, Context context)
    {
        float ppiY = getDisplayMetrics(context).ydpi;
        return pxToDp(pxValue, ppiY);
    }

}
