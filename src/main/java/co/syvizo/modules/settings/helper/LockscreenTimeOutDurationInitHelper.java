/*
 * Converts a lockscreen timeout between milliseconds, seek bar progress steps of 500 ms and a
 * display string in seconds. The maximum progress of 120 steps is 60000 ms.
 */
package co.syvizo.modules.settings.helper;

import android.content.Context;

import co.syvizo.R;

import java.text.DecimalFormat;

public final class LockscreenTimeOutDurationInitHelper
{
    public static final int LOCKSCREEN_TIME_OUT_MAX_PROGRESS = 120;

    public static String convertTimeToString(Context context, long milliseconds)
    {
        final String timeUnit = context.getString(R.string.s534_abbreviation_time_second);
        // The "0.0#" pattern keeps one to two decimals, e.g. 1500 ms gives "1.5" and 1250 ms gives
        // "1.25".
        final String timeValue = new DecimalFormat("0.0#").format(((float) milliseconds) / 1000f);

        return timeValue + " " + timeUnit;
    }

    // One progress step equals 500 milliseconds
    public static int convertTimeToProgress(long delayTime)
    {
        // Zero and negative delays map to progress 0.
        if(delayTime < 1)
        {
            return 0;
        }
        else
        {
            // Long division truncates before rounding, so 1499 ms gives 2, not 3.
            return Math.round(delayTime / 500L);
        }
    }

    public static long convertProgressToTime(int progress)
    {
        // For example, progress 120 gives 60000 ms.
        int time = progress * 500;
        return time;
    }
}
