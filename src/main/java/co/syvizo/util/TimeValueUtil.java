package co.syvizo.util;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeValueUtil {

    public static final long MILLISECOND = 1;
    public static final long MILLISECONDS_A_SECOND = 1000;
    public static final long SECONDS_A_MINUTE = 60;
    /**
     * 10^3, cast to long, equals 1000 ms.
     */
    public static final long SECOND_IN_MILLIS = (long) Math.pow(10, 3);
    public static final long MINUTE_IN_MILLIS = SECOND_IN_MILLIS * SECONDS_A_MINUTE;
    public static final long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
    public static final long MINUTES_AN_HOUR = 60;
    public static final long HOURS_A_DAY = 24;
    /**
     * 24/3 = 8 hours, and 8 * 3,600,000 = 28,800,000 ms.
     */
    public static final long HOURS_8_IN_MILLIS = HOURS_A_DAY/3 * HOUR_IN_MILLIS;
    public static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * HOURS_A_DAY;
    public static final long DAYS_A_WEEK = 7;
    public static final long WEEK_IN_MILLIS = DAY_IN_MILLIS * DAYS_A_WEEK;
    /**
     * Counts a month as a fixed 31 days (2,678,400,000 ms), so it is longer than a 28-30 day
     * calendar month.
     */
    public static final long MONTH_IN_MILLIS = DAY_IN_MILLIS * 31;

    private static final String SIMPLE_DATE_FORMAT_HH_MM = "HH:mm";

    private TimeValueUtil() {
    }

    /**
     * Convert milliseconds to seconds.
     *
     * @param milliseconds in milliseconds
     * @return calculated seconds
     */
    public static long inSeconds(final long milliseconds) {
        // Integer division truncates toward zero: 1999 ms gives 1 s and -1999 ms gives -1 s.
        return milliseconds / MILLISECONDS_A_SECOND;
    }

    /**
     * Convert milliseconds to seconds.
     *
     * @param milliseconds in milliseconds
     * @return calculated seconds
     */
    public static double inSeconds(final double milliseconds) {
        return milliseconds / MILLISECONDS_A_SECOND;
    }

    /**
     * Convert milliseconds to hours.
     *
     * @param milliseconds in milliseconds
     * @return calculated hours
     */
    public static long inHours(final long milliseconds) {
        // 3,600,000 ms per hour. Truncates like inSeconds.
        return milliseconds / HOUR_IN_MILLIS;
    }

    /**
     * Convert milliseconds to hours.
     *
     * @param milliseconds in milliseconds
     * @return calculated hours
     */
    public static double inHours(final double milliseconds) {
        return milliseconds / HOUR_IN_MILLIS;
    }

    /**
     * Convert milliseconds to days.
     *
     * @param milliseconds in milliseconds
     * @return calculated days
     */
    public static long inDays(final long milliseconds) {
        // 86,400,000 ms per day. Truncates like inSeconds.
        return milliseconds / DAY_IN_MILLIS;
    }

    /**
     * Convert milliseconds to days.
     *
     * @param milliseconds in milliseconds
     * @return calculated days
     */
    public static double inDays(final double milliseconds) {
        return milliseconds / DAY_IN_MILLIS;
    }



    /**
     * Converting a "HH:mm" string to milliseconds. Returns 0 if the string can't be parsed.
     * @param hhmm
     * @return time in milliseconds
     */
    public static long convertToMilliseconds(String hhmm) {

        long milliSeconds = 0;

        //set up simple date format
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        // Locale.US keeps digit parsing independent of the device locale.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));


        try
        {
            Date date = sdf.parse(hhmm);
            // Parsing "HH:mm" gives that time on 1 Jan 1970 in UTC, so "08:30" yields 30,600,000 ms
            // regardless of the device zone.
            milliSeconds = date.getTime();
        }catch (ParseException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return milliSeconds;
    }

    /**
     * This method returns the milliseconds of the date of the day at 00:00:00
     * @return milliseconds
     */
    public static long getDateStartMilliseconds(long millisecondsFromDay){

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        cal.setTimeInMillis(millisecondsFromDay);
        // Fields are set in the default zone, so the result is local midnight of that day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);

        return cal.getTimeInMillis();

    }

    /**
     * get time as HH:mm String
     * @param currentMilliseconds use System.currentTimeMillis() for current time.
     * @return
     */
    public static String createCurrentTimeSlotString(long currentMilliseconds) {

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(currentMilliseconds);

        // 24-hour clock, zero-padded: 9:05 becomes "09:05".
        return String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }
}
