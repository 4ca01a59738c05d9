/*
 * Holds size, radius and layout values for add-ons, and builds the relative path of the lockscreen
 * background image from its folder and file name.
 */
package co.syvizo.m.constants;

import java.io.File;

public class ConstantsAddOns {

    public static final int ADDON_LOADING_SCREENS_SIZE_OF_BRAND_IN_PERCENT = 40;

    public static final int ADDON_PLACE_MIN_RADIUS_METERS = 50;
    public static final int ADDON_PLACE_MAX_RADIUS_METERS = 5000;

    /** Fix distance the circle has from left border */
    public static final float ADDON_PLACE_CIRCLE_LEFT_BORDER_PERC = 0.10f;


    public static final String LOCKSCREEN_BACKGROUND_FOLDER = "ls_background";
    public static final String LOCKSCREEN_BACKGROUND_FILE_NAME = "LS_bg.jpg";
    /**
     * Joined with the platform separator, which is "ls_background/LS_bg.jpg" on Android.
     */
    public static final String LOCKSCREEN_BACKGROUND_PATH = LOCKSCREEN_BACKGROUND_FOLDER + File.separator + LOCKSCREEN_BACKGROUND_FILE_NAME;

}
