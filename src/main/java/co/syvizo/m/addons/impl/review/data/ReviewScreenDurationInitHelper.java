/*
 * Converts between stored review values and the integer progress, float and text forms used to
 * show them. Durations use steps of 500 ms. Speed and pitch use a factor of 100.
 */
package co.syvizo.m.addons.impl.review.data;

import android.content.Context;

import co.syvizo.R;

import java.text.DecimalFormat;

public final class ReviewScreenDurationInitHelper {

    public static int convertTimeToProgress(long durationInMillis) {
        // Long division truncates before rounding, so 1700 ms gives 1700 / 500 = 3, and 499 ms
        // gives 0.
        int initTimeProgress = Math.round(durationInMillis / 500L);
        return initTimeProgress;
    }

    public static long convertProgressToTime(int timeProgress) {
        int time = timeProgress * 500;
        // A progress of 0 or below is raised to the 500 ms minimum, so the stored timeout never
        // drops under half a second.
        if (time < 500) {
            time = 500;
        }

        return time;
    }

    public static String convertTimeToString(Context context, long durationInMillis) {
        String secondsString = context.getString(R.string.s534_abbreviation_time_second);
        // The pattern keeps at least one and at most two decimals: 1500 ms formats as "1.5" and
        // 1250 ms as "1.25", followed by a space and the localized seconds abbreviation.
        String stringFormat = "0.0#";
        DecimalFormat decimalFormat = new DecimalFormat(stringFormat);
        float duration = durationInMillis / 1000f;
        return decimalFormat.format(duration) + " " + secondsString;
    }

    public static int convertRawSpeedToProgress(float rawSpeed) {
        // A raw speed of 1.0 becomes progress 100. convertProgressToRawSpeed divides by the same
        // factor to turn it back.
        return Math.round(rawSpeed * 100.0f);
    }

    public static float convertProgressToRawSpeed(int progress) {
        return progress / 100.0f;
    }

    public static int convertRawPitchToProgress(float rawPitch) {
        return Math.round(rawPitch * 100.0f);
    }

    public static float convertProgressToRawPitch(int progress) {
        return progress / 100.0f;
    }

    public static String convertFloatToPercentage(float rawSpeedOrPitch) {
        // The value is rounded as given, without scaling: 99.6 gives "100 %".
        return Math.round(rawSpeedOrPitch) + " %";
    }
}
