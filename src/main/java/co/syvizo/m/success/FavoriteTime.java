/*
 * Sorts the current hour of the day into one of four time slots, counts each use of a slot in an
 * EnumBucket counter, and reports the slot with the highest count. Each constant holds an
 * exclusive upper hour bound. getNow passes the hour to fromHour, which walks the constants in
 * declaration order and returns the first whose bound exceeds the hour, so the constants must stay
 * ordered by ascending bound. inc adds to a slot's counter on a background thread, and getMostUsed
 * reads all counters directly.
 */
package co.syvizo.m.success;

import android.os.AsyncTask;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import co.syvizo.R;
import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.Calendar;
import java.util.GregorianCalendar;

public enum FavoriteTime implements IntEnum {

    NIGHT(1, 6, R.drawable.owl_89dp, R.string.s406_night_owl_title, R.string.s410_night_owl_description),
    EARLY_BIRD(2, 12, R.drawable.earlybird_89dp, R.string.s403_early_bird_title, R.string.s408_early_bird_description),
    AFTERNOON(3, 18, R.drawable.gecko_89dp, R.string.s405_gecko_title, R.string.s409_gecko_description),
    EVENING(4, 24, R.drawable.fox_89dp, R.string.s404_fox_title, R.string.s407_fox_description);

    private final EnumBucket enumBucket;

    private final int enumId;
    private final int upperHourBoundary;

    @DrawableRes
    public final int imageResId;

    @StringRes
    public final int titleResId;
    @StringRes
    public final int descResId;

    FavoriteTime(int enumId, int upperHourBoundary, @DrawableRes int imageResId, @StringRes int titleResId, @StringRes int descResId) {
        this.enumId = enumId;
        this.upperHourBoundary = upperHourBoundary;
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.descResId = descResId;
        // Each constant gets its own counter, keyed by the FavoriteTime ident and this constant.
        this.enumBucket = new EnumBucket(EnumIdent.FavoriteTime, this);
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }

    public void inc() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // inc returns before this runs, so a getMostUsed call made right after may not yet
                // see the new count.
                enumBucket.incLong();
                return null;
            }
        }.execute();
    }

    private static FavoriteTime fromHour(int hour) {
        for (FavoriteTime instance : FavoriteTime.values()) {
            // For hour 7, NIGHT (6) fails and EARLY_BIRD (12) matches; hours 0 to 5 give NIGHT,
            // and 18 to 23 give EVENING.
            if (instance.upperHourBoundary > hour) {
                return instance;
            }
        }

        // Reached only for hours of 24 or more; a negative hour would already have matched NIGHT.
        ExceptionHandler.logAndSendException(new IllegalArgumentException("Not an hour: " + hour));
        return FavoriteTime.AFTERNOON;
    }

    public static FavoriteTime getNow() {
        try {
            return fromHour(GregorianCalendar.getInstance().get(Calendar.HOUR_OF_DAY));
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return FavoriteTime.AFTERNOON;
        }
    }

    public static FavoriteTime getMostUsed() {
        long max = 0l;
        FavoriteTime maxInstance = FavoriteTime.AFTERNOON;
        for (FavoriteTime instance : FavoriteTime.values()) {
            // Strict comparison keeps the earlier constant on ties; when every count is zero, the
            // AFTERNOON default is returned.
            if (instance.enumBucket.getLong() > max) {
                maxInstance = instance;
                max = instance.enumBucket.getLong();
            }
        }
        return maxInstance;
    }
}
