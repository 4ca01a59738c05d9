/*
 * A singleton that formats a duration as hours:minutes when it reaches at least one hour, and as
 * minutes:seconds otherwise. Each form ends with a localized short unit label.
 */
package co.syvizo.m.checkpoints.views.share;

import android.content.Context;

import co.syvizo.R;

import java.text.DecimalFormat;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

public enum CheckpointShareImageTimeFormatHelper {

    INSTANCE;

    /**
     * Pads each number to two digits. Larger values keep all their digits, so 125 hours prints as
     * "125".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("00");

    /**
     * Example: 3,725,000 ms gives 1 hour and a 125,000 ms remainder. That is 2 minutes, so the
     * result is "01:02" plus the hours label.
     */
    private String formatForHours(Context context, long timeInMillis) {
        long hours = MILLISECONDS.toHours(timeInMillis);
        String hoursShort = context.getString(R.string.checkpoint_pack_learn_share_hours_short);
        long hoursMillis = HOURS.toMillis(hours);
        long diff = Math.abs(hoursMillis - timeInMillis);
        long minutes = MILLISECONDS.toMinutes(diff);

        return decimalFormat.format(hours) + ":" + decimalFormat.format(minutes) + " " + hoursShort;
    }

    /**
     * Example: 95,000 ms gives 1 minute and a 35,000 ms remainder. That is 35 seconds, so the
     * result is "01:35" plus the minutes label.
     */
    private String formatForMinutes(Context context, long timeInMillis) {
        String minutesShort = context.getString(R.string.checkpoint_pack_learn_share_minutes_short);
        long minutes = MILLISECONDS.toMinutes(timeInMillis);
        long minutesMillis = MINUTES.toMillis(minutes);
        long diff = Math.abs(minutesMillis - timeInMillis);
        long seconds = MILLISECONDS.toSeconds(diff);

        return decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds) + " " + minutesShort;

    }

    /**
     * Any duration under one hour, including 0, takes the minutes form.
     */
    public String format(long timeInMillis, Context context) {
        if (MILLISECONDS.toHours(timeInMillis) > 0) {
            return formatForHours(context, timeInMillis);
        }

        return formatForMinutes(context, timeInMillis);
    }
}
