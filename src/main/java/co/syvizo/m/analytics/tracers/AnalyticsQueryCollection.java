/*
 * Static methods, grouped by analytics topic, each bind the APP_PREFERENCE constants their query
 * is based on to local variables; they take no arguments and return nothing.
 */
package co.syvizo.m.analytics.tracers;

import co.syvizo.m.preferences.APP_PREFERENCE;

public class AnalyticsQueryCollection {


    // ################################
    // DeviceProperties

    public static void queryForScreensizeAnalytics() {

        // Only references the preferences this query is based on
        APP_PREFERENCE widthPreference  = APP_PREFERENCE.SCREEN_SIZE_WIDTH_DP;
        APP_PREFERENCE heightPreference = APP_PREFERENCE.SCREEN_SIZE_HEIGHT_DP;

    }



    // ################################
    // Shares

    public static void queryForShareSeen() {

        APP_PREFERENCE modePreference = APP_PREFERENCE.SHARE_OPTION_AB_TEST_GROUP;
    }
}
