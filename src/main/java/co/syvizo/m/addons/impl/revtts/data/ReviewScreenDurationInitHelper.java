/*
 * Converts review-screen settings between stored preference values, slider progress positions and
 * display text. Times move in 500 ms steps and speed and pitch in hundredths, so progress 3 is
 * 1500 ms and progress 150 is a rate of 1.5.
 */
package co.syvizo.m.addons.impl.revtts.data;

import android.content.Context;

import co.syvizo.R;

import java.text.DecimalFormat;

public final class ReviewScreenDurationInitHelper {

    /***********************************************
     * Conversion for config
     ***********************************************/

    /**
     * Returns the delay time in preferences as human readable string.
     */
    public static String convertTimeToString(Context context, long delayTimeInMs) {
        String secondsString = context.getString(R.string.s534_abbreviation_time_second);
        // For example 1500 ms becomes "1.5" and 1250 ms becomes "1.25", and 1000 ms keeps one
        // decimal as "1.0"; DecimalFormat uses the default locale's decimal separator.
        String decimalString = new DecimalFormat("0.0#").format(delayTimeInMs / 1000f);
        String outputString = decimalString + " " + secondsString;
        return outputString;
    }

    public static String convertFloatToPercentage(float preferenceValue) {
        String percentageString = "%";
        // The float is rounded to a whole number, so 42.6 becomes "43 %".
        String outputString = Math.round(preferenceValue) + " " + percentageString;
        return outputString;
    }


    /***********************************************
     * Conversion from and to preferences
     ***********************************************/

    public static int convertTimeToProgress(long delayTimeInMs) {
        // The division is on longs and drops the remainder before Math.round sees it, so 1700 ms
        // yields 3, the same as 1500 ms.
        return Math.round(delayTimeInMs / 500);
    }

    public static long convertProgressToTime(int preferenceProgressValue) {
        int returnVal = preferenceProgressValue * 500;

        // Progress 0 or any negative progress maps to 500 ms, so the stored time is never below
        // half a second.
        if (returnVal < 500)
            returnVal = 500;

        return returnVal;
    }

    public static int convertRawSpeedToProgress(float rawSpeedInPreferences) {
        // Stored speed 1.234 becomes progress 123, and convertProgressToRawSpeed turns 123 back
        // into 1.23.
        return Math.round(rawSpeedInPreferences * 100);
    }

    public static float convertProgressToRawSpeed(int progress) {
        float speed = progress / 100f;
        return speed;
    }

    public static int convertRawPitchToProgress(float pitchInPreferences) {
        return Math.round(pitchInPreferences * 100);
    }

    public static float convertProgressToRawPitch(int progress) {
        float pitch = progress / 100f;
        return pitch;
    }


}
