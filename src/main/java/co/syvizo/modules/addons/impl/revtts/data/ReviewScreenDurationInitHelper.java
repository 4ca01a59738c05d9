/*
 * Converts review-screen settings between stored values, seek-bar progress and display labels.
 * Durations use one progress step per 500 ms, speed and pitch use hundredths, and the labels show
 * seconds or a rounded percent.
 */
package co.syvizo.modules.addons.impl.revtts.data;

import android.content.Context;

import co.syvizo.R;

import java.text.DecimalFormat;

public final class ReviewScreenDurationInitHelper {

    // - Sound Duration -
    public static String convertTimeToString(Context context, long milliseconds) {
        String timeUnit = context.getString(R.string.s534_abbreviation_time_second);
        // Shows one or two decimals: 1500 ms gives "1.5", 1250 gives "1.25" and 2000 gives "2.0".
        DecimalFormat decimalFormat = new DecimalFormat("0.0#");
        String timeValue = decimalFormat.format((float) milliseconds / 1000f);
        return timeValue + " " + timeUnit;
    }

    // - Speed & Pitch -
    public static String convertFloatToPercentage(float value) {
        String percent = "%";
        // Rounds to a whole number and puts a space before the sign, so 75.4f gives "75 %".
        return Math.round(value) + " " + percent;
    }

    // - Sound Duration -
    public static int convertTimeToProgress(long delayTime) {
        // Integer division runs before Math.round, so the remainder is dropped: 1499 gives 2, and
        // 1500 gives 3.
        return Math.round(delayTime / 500);
    }

    public static long convertProgressToTime(final int progress) {
        int time = progress * 500;
        // Progress 0 (or below) is raised to 500 ms, so the shortest duration is one step; 1500
        // becomes progress 3 and comes back as 1500.
        if (time < 500) {
            time = 500;
        }
        return time;
    }

    // - Speed -
    public static int convertRawSpeedToProgress(float value) {
        // 1.25f becomes 125; convertProgressToRawSpeed turns 125 back into 1.25f.
        return Math.round(value * 100);
    }

    public static float convertProgressToRawSpeed(int progress) {
        return (float) progress / 100f;
    }

    // - Pitch -
    public static int convertRawPitchToProgress(float value) {
        return Math.round(value * 100);
    }

    public static float convertProgressToRawPitch(int progress) {
        return (float) progress / 100f;
    }

}
