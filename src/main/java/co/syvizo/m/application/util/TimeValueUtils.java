/*
 * Static helpers for time values held in milliseconds. Named duration constants are built up by
 * multiplication from one second. Formatters turn epochs and durations into display or log
 * strings, and parsers read UTC text back into epochs. Range checks flag durations, offsets and
 * timestamps that fall outside fixed bounds. Each formatter makes a new SimpleDateFormat per call
 * and, apart from the UTC methods, uses the default time zone and locale. Each validation method
 * with one argument passes ErrorLog.LOG_ERRORS to its two-argument form, and the isValid methods
 * negate the isInvalid ones. Several formatters and parsers report a failure to ExceptionHandler
 * and return "" or -1 instead of throwing.
 */
package co.syvizo.m.application.util;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeValueUtils
{

    /**
     * Shared logger, written to by the validation methods and by getTimestamp_NextFullHour.
     */
    private static final LLog LOG = LLogImpl.getLogger(TimeValueUtils.class);

    /** NO INSTANCES */
    private TimeValueUtils() {}

    public static final long ZERO = 0;

    public static final long ONE_MILLISECOND = 1;
    public static final long HUNDRED_MILLISECONDS = 100;

    public static final long HALF_SECOND = 500;
    public static final long MILLISECONDS_A_SECOND = 1000;
    /**
     * Every constant from here down is in milliseconds, except the SECONDS_A_MINUTE,
     * MINUTES_AN_HOUR, HOURS_A_DAY, DAYS_A_WEEK and DAYS_A_YEAR counts, which are plain unit
     * counts.
     */
    public static final long ONE_SECOND = MILLISECONDS_A_SECOND; // 1000
    public static final long TWO_SECONDS = ONE_SECOND * 2;
    public static final long THREE_SECONDS = ONE_SECOND * 3;
    public static final long FOUR_SECONDS = ONE_SECOND * 4;
    public static final long FIVE_SECONDS = ONE_SECOND * 5;
    public static final long SIX_SECONDS = ONE_SECOND * 6;
    public static final long SEVEN_SECONDS = ONE_SECOND * 7;
    public static final long EIGHT_SECONDS = ONE_SECOND * 8;
    public static final long NINE_SECONDS = ONE_SECOND * 9;
    public static final long TEN_SECONDS = ONE_SECOND * 10;

    public static final long TWENTY_SECONDS = ONE_SECOND * 20;
    public static final long FIFTEEN_SECONDS = ONE_SECOND * 15;
    public static final long THIRTY_SECONDS = ONE_SECOND * 30;

    public static final long SECONDS_A_MINUTE = 60;
    /**
     * 1,000 ms times 60 gives 60,000 ms; each larger unit multiplies the one below it.
     */
    public static final long ONE_MINUTE = MILLISECONDS_A_SECOND * SECONDS_A_MINUTE; // 60000
    public static final long TWO_MINUTES = ONE_MINUTE * 2;
    public static final long THREE_MINUTES = ONE_MINUTE * 3;
    public static final long FOUR_MINUTES = ONE_MINUTE * 4;
    public static final long FIVE_MINUTES = ONE_MINUTE * 5;
    public static final long TEN_MINUTES = ONE_MINUTE * 10;
    public static final long THIRTY_MINUTES = ONE_MINUTE * 30;
    public static final long FIFTEEN_MINUTES = ONE_MINUTE * 15;
    /**
     * Same value as THIRTY_SECONDS, 30,000 ms.
     */
    public static final long HALF_MINUTE = ONE_SECOND * 30;

    public static final long MINUTES_AN_HOUR = 60;
    public static final long ONE_HOUR = ONE_MINUTE * MINUTES_AN_HOUR; // 3_600_000
    public static final long TWO_HOURS = ONE_HOUR * 2;
    public static final long THREE_HOURS = ONE_HOUR * 3;
    public static final long FOUR_HOURS = ONE_HOUR * 4;
    public static final long FIVE_HOURS = ONE_HOUR * 5;
    public static final long SIX_HOURS = ONE_HOUR * 6;
    public static final long SEVEN_HOURS = ONE_HOUR * 7;
    public static final long EIGHT_HOURS = ONE_HOUR * 8;
    public static final long NINE_HOURS = ONE_HOUR * 9;
    public static final long TEN_HOURS = ONE_HOUR * 10;
    public static final long ELEVEN_HOURS = ONE_HOUR * 11;
    public static final long TWELVE_HOURS = ONE_HOUR * 12;
    /**
     * Same value as TWELVE_HOURS, 43,200,000 ms.
     */
    public static final long HALF_DAY = TWELVE_HOURS;
    public static final long EIGHTEEN_HOURS = ONE_HOUR * 18;

    public static final long HOURS_A_DAY = 24;
    public static final long ONE_DAY = ONE_HOUR * HOURS_A_DAY;  // 86_400_000
    public static final long TWO_DAYS = ONE_DAY * 2;
    public static final long THREE_DAYS = ONE_DAY * 3;
    public static final long FOUR_DAYS = ONE_DAY * 4;
    public static final long FIVE_DAYS = ONE_DAY * 5;
    public static final long SIX_DAYS = ONE_DAY * 6;
    public static final long SEVEN_DAYS = ONE_DAY * 7;
    /**
     * 30 days is 2,592,000,000 ms, beyond int range, so these constants must stay long.
     */
    public static final long THIRTY_DAYS = ONE_DAY * 30;
    /**
     * 8,640,000,000 ms, the largest duration that isInvalidDuration still accepts.
     */
    public static final long HUNDRED_DAYS = ONE_DAY * 100;
    public static final long TWO_HUNDRED_DAYS = ONE_DAY * 200;
    public static final long THREE_HUNDRED_DAYS = ONE_DAY * 300;
    public static final long FOUR_HUNDRED_DAYS = ONE_DAY * 400;
    public static final long FIVE_HUNDRED_DAYS = ONE_DAY * 500;

    public static final long DAYS_A_WEEK = 7;
    public static final long ONE_WEEK = ONE_DAY * DAYS_A_WEEK; // 604_800_000
    public static final long TWO_WEEKS = ONE_WEEK * 2;
    public static final long THREE_WEEKS = ONE_WEEK * 3;
    public static final long FOUR_WEEKS = ONE_WEEK * 4;
    public static final long FIVE_WEEKS = ONE_WEEK * 5;
    public static final long SIX_WEEKS = ONE_WEEK * 6;
    public static final long SEVEN_WEEKS = ONE_WEEK * 7;
    public static final long EIGHT_WEEKS = ONE_WEEK * 8;
    public static final long NINE_WEEKS = ONE_WEEK * 9;
    public static final long TEN_WEEKS = ONE_WEEK * 10;


    public static final long DAYS_A_YEAR = 365;
    /**
     * A fixed 365 days of 86,400,000 ms with no leap day; it is also the upper bound for offsets.
     */
    public static final long ONE_YEAR = ONE_DAY * DAYS_A_YEAR; // 31_536_000_000
    public static final long TWO_YEARS = ONE_YEAR * 2;

    /**
     * Epoch milliseconds used as the lower bound in isInvalidTimestamp and startToNowDuration.
     */
    public static final long MIN_TIMESTAMP_VALUE_YEAR_2000 = 946749438000L;

    /**
     * 4_102_444_800_000L => 2100 01 01
     */
    public static final long MAX_TIMESTAMP_VALUE_YEAR_2100 = 4102444800000L;

    /**
     * Inclusive bounds: a duration of exactly 0 and an offset of exactly ONE_YEAR are both valid.
     */
    public static final long MIN_DURATION_VALUE_ZERO = 0;
    public static final long MAX_OFFSET_VALUE_ONE_YEAR = ONE_YEAR;

    public static final long MIN_OFFSET_VALUE_ZERO = 0;

    /**
     * Reads the hour on a 24-hour clock and the minute in the default time zone; seconds are
     * dropped, so 9:05:59 local gives "09:05".
     */
    public static String createForTimestamp_TimeSlotString(long epoch)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(epoch);

        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Picks one of three forms by size: 42 gives "042 MS", 5,999 gives "05 SEC" (whole seconds,
     * truncated), and larger values use hours, minutes and seconds.
     */
    public static String createGoodReadStringFromDuration(long duration) {
        if (duration < MILLISECONDS_A_SECOND)
            return String.format(Locale.getDefault(), "%03d", duration) + " MS";

        if (duration < ONE_MINUTE)
            return String.format(Locale.getDefault(), "%02d", (duration / MILLISECONDS_A_SECOND)) + " SEC";


        // Hours are not folded into days, so 90,000,000 ms gives "25 h 00 m 00 s". Each unit is
        // taken from the remainder after the larger units: 3,725,000 ms gives 1 h, then 125,000 ms
        // left gives 2 m, then 5,000 ms gives 5 s.
        int hours = (int) (duration / ONE_HOUR);
        int minutes = (int) ((duration - (hours * ONE_HOUR)) / ONE_MINUTE);
        int seconds = (int) ((duration - (hours * ONE_HOUR) - (minutes * ONE_MINUTE)) / MILLISECONDS_A_SECOND);

        // The hour part is left out when it is zero, so 125,000 ms gives "02 m 05 s".
        if (hours > 0)
            return String.format(Locale.getDefault(), "%02d", (hours)) + " h " + String.format(Locale.getDefault(), "%02d", minutes) + " m " + String.format(Locale.getDefault(), "%02d", seconds) + " s";
        else
            return String.format(Locale.getDefault(), "%02d", minutes) + " m " + String.format(Locale.getDefault(), "%02d", seconds) + " s";

    }

    /** Short Format, only DATE: <br/>
     *  Format: <b>24.12.2015</b>
     **/
    public static String createShortDateString(long offset_timestamp)
    {
        // The argument is in seconds, not milliseconds; it is multiplied by 1,000 before use.
        try
        {
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = TimeZone.getDefault();

            long epoch = offset_timestamp * MILLISECONDS_A_SECOND;
            calendar.setTimeInMillis(epoch);

            // Shifts the instant by the default zone's offset and then formats it as UTC, so the
            // printed day is the local calendar day. In a zone at UTC+2, 23:30 UTC becomes 01:30
            // and prints as the next day.
            calendar.add(Calendar.MILLISECOND, timeZone.getOffset(calendar.getTimeInMillis()));

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            // Any failure is reported and turned into an empty string instead of being thrown.
            ExceptionHandler.logAndSendException(e);
            return "";
        }
    }


    /**
     * Peels off units from the largest down using division and remainder, and leaves out units
     * that are zero. 90,061,001 gives "1 d 1 h 1 m 1 s 1 ms RAW: 90061001". A negative value skips
     * every unit and prints only as ms.
     */
    public static String createSpacedDurationString(long milliseconds)
    {

        StringBuilder sb = new StringBuilder();

        long rest = milliseconds;
        if (rest >= ONE_DAY) {
            sb.append(rest / ONE_DAY).append(" d ");
            rest = rest % ONE_DAY;
        }

        if (rest >= ONE_HOUR) {
            sb.append(rest / ONE_HOUR).append(" h ");
            rest = rest % ONE_HOUR;
        }
        if (rest >= ONE_MINUTE) {
            sb.append(rest / ONE_MINUTE).append(" m ");
            rest = rest % ONE_MINUTE;
        }
        if (rest >= ONE_SECOND) {
            sb.append(rest / ONE_SECOND).append(" s ");
            rest = rest % ONE_SECOND;
        }


        // The millisecond part and the raw input are always added, even when they are 0.
        sb.append(rest).append(" ms");

        sb.append(" RAW: " + milliseconds);

        return sb.toString();
    }

    /**
     * Example 2014-10-07T11:49:06.099Z
     */
    public static String epochToExtendedUtc(long epoch)
    {
        // A new formatter is created per call because SimpleDateFormat instances are not
        // thread-safe. Fields are in UTC, as the trailing 'Z' says.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return simpleDateFormat.format(new Date(epoch));
        } catch (Exception e) {
            // Formatting failures are reported and give "", which callers must tell apart from a
            // real timestamp.
            ExceptionHandler.logAndSendException(e);
            return "";
        }

    }

    /**
     * @return Returns -1 in case of failure
     */
    public static long extendedUtcToEpoch(String extendedUTC)
    {
        SimpleDateFormat simpleDateFormat;
        // This parses in UTC, the same as epochToExtendedUtc, so a string from there
        // maps back to the same epoch. Only a ParseException turns into -1.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // DateFormat.parse reads from the start of the text, so anything after a complete
            // match is not checked.
            Date date = simpleDateFormat.parse(extendedUTC);
            return date.getTime();
        } catch (ParseException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    /**
     * Uses the default zone and locale, prints the full year for "y", and puts a colon rather than
     * a dot before the milliseconds. There is no try/catch here, unlike epochToExtendedUtc.
     */
    public static String getForTimestamp_ShortDateTimeString(long epoch)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.y HH:mm:ss:SSS", Locale.getDefault());
        return dateFormat.format(new Date(epoch));
    }

    /**
     * Time only, in the same layout and zone as the date-time form above.
     */
    public static String getForTimestamp_ShortTimeString(long epoch)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
        return dateFormat.format(new Date(epoch));
    }

    /**
     * Fields run from the largest to the smallest with underscores, so strings of equal length
     * sort by time. Each string identifies the current hour.
     */
    public static String getNow_Resolution_Hours()
    {
            SimpleDateFormat dateFormat = new SimpleDateFormat("y_MM_dd_HH", Locale.getDefault());
            return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Same layout as the hourly form with minutes added, so it changes once a minute.
     */
    public static String getNow_Resolution_Minutes()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("y_MM_dd_HH_mm", Locale.getDefault());
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String getNow_ShortDateTimeString()
    {
        // Reads the clock once and formats it with the default zone.
        return TimeValueUtils.getForTimestamp_ShortDateTimeString(System.currentTimeMillis());
    }

    public static String getNow_ShortTimeString()
    {
        return TimeValueUtils.getForTimestamp_ShortTimeString(System.currentTimeMillis());
    }

    /**
     * An hour outside 0 to 23 is reported and replaced by 0 (midnight) rather than rejected.
     */
    public static long getTimestamp_NextFullHour(int hourOfDay)
    {
        if (hourOfDay < 0 || hourOfDay > 23) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Hour of day can not be " + hourOfDay));
            hourOfDay = 0;
        }

        // The calendar starts at the current time in the default zone, and only HOUR_OF_DAY is
        // changed. Minute, second and millisecond keep their current values.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);

        long now = System.currentTimeMillis();
        long suggestion = gregorianCalendar.getTimeInMillis();

        // If the chosen hour is already past today, one fixed 24-hour day is added. At 15:20 with
        // hourOfDay 9, today's 09:20 is past, so the result is tomorrow's 09:20.
        if (suggestion < now)
        {
            LOG.v("getTimestamp_NextFullHour | already past, adding one day");
            suggestion += ONE_DAY; // Date is already in the past, use tomorrow
        }

        LOG.i("getTimestamp_NextFullHour");
        return suggestion;
    }

    public static double inExactDays(long milliSeconds)
    {
        // Fractional days: 129,600,000 ms gives 1.5.
        return (milliSeconds / (double) ONE_DAY);
    }

    public static double inExactHours(long milliSeconds)
    {
        return (milliSeconds / (double) ONE_HOUR);
    }

    public static float inExactSeconds(long milliSeconds)
    {
        // Float precision is enough for seconds; 1,500 gives 1.5.
        return (milliSeconds / (float) MILLISECONDS_A_SECOND);
    }

    /**
     * @return Converts a duration into full days, means: 25 hours will be 1 day, 49 hours will be 2 days.
     */
    public static int inFullDays(long milliSeconds)
    {
        // Floors rather than truncating, so negative input rounds down: -1 ms gives -1 day, not 0.
        return (int) Math.floor(inExactDays(milliSeconds));
    }

    @SuppressWarnings("unused")
    public static int inFullHours(long milliSeconds)
    {
        // Floors the exact hours, so 5,400,000 ms, which is 1.5 h, gives 1.
        return (int) + Math.floor(inExactHours(milliSeconds));
    }

    // ########################################
    // ############# VALIDATION ###############
    // ########################################

    public static boolean isInvalidDuration(long milliSeconds)
    {
        return isInvalidDuration(milliSeconds, TimeValueUtils.ErrorLog.LOG_ERRORS);
    }

    public static boolean isInvalidDuration(long milliSeconds, TimeValueUtils.ErrorLog logErrors)
    {
        // Negative durations and anything above HUNDRED_DAYS are invalid. 8,640,000,000 passes and
        // 8,640,000,001 fails.
        if (milliSeconds < MIN_DURATION_VALUE_ZERO) {
            if (logErrors == ErrorLog.LOG_ERRORS) LOG.e("Invalid duration: " + milliSeconds);
            return true;
        } else if (milliSeconds > HUNDRED_DAYS) {
            // The error line shows the value three ways (as a date, as a readable duration and
            // raw) to help tell which kind of number was passed by mistake.
            if (logErrors == ErrorLog.LOG_ERRORS) LOG.e("Invalid duration: (Date / Duration / Raw) : " + TimeValueUtils.getForTimestamp_ShortDateTimeString(milliSeconds) + " / " + TimeValueUtils.createGoodReadStringFromDuration(milliSeconds) + " / " + milliSeconds);
            return true;
        } else {
            return false;
        }
    }


    public static boolean isInvalidOffset(long milliSeconds)
    {
        return isInvalidOffset(milliSeconds, TimeValueUtils.ErrorLog.LOG_ERRORS);
    }


    public static boolean isInvalidOffset(long milliSeconds, TimeValueUtils.ErrorLog logErrors)
    {
        // Valid offsets run from 0 to ONE_YEAR inclusive; outside that range, logging depends on
        // logErrors.
        if (milliSeconds < MIN_OFFSET_VALUE_ZERO) {
            if (logErrors == ErrorLog.LOG_ERRORS) LOG.e("Invalid offset: " + milliSeconds);
            return true;
        } else if (milliSeconds > MAX_OFFSET_VALUE_ONE_YEAR) {
            if (logErrors == ErrorLog.LOG_ERRORS) LOG.e("Invalid duration: (Date / Duration / Raw) : " + TimeValueUtils.getForTimestamp_ShortDateTimeString(milliSeconds) + " / " + TimeValueUtils.createGoodReadStringFromDuration(milliSeconds) + " / " + milliSeconds);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInvalidTimestamp(long epoch)
    {
        return isInvalidTimestamp(epoch, TimeValueUtils.ErrorLog.LOG_ERRORS);
    }


    /**
     * Valid epochs lie between the two year constants inclusive. Both out-of-range branches log
     * the value as a local date-time string before returning true.
     */
    public static boolean isInvalidTimestamp(long epoch, TimeValueUtils.ErrorLog logErrors)
    {
        if (epoch < MIN_TIMESTAMP_VALUE_YEAR_2000)
        {
            if (logErrors == ErrorLog.LOG_ERRORS)
            {
                String timeString = getForTimestamp_ShortDateTimeString(epoch);
                LOG.e("Invalid timestamp: " + timeString);
            }
            return true;
        }
        else if (epoch > MAX_TIMESTAMP_VALUE_YEAR_2100)
        {
            if (logErrors == ErrorLog.LOG_ERRORS)
            {
                String timeString = getForTimestamp_ShortDateTimeString(epoch);
                LOG.e("Invalid timestamp: " + timeString);
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean isValidDuration(long milliSeconds)
    {
        // Logs on failure; use the two-argument form to check quietly.
        return !isInvalidDuration(milliSeconds, TimeValueUtils.ErrorLog.LOG_ERRORS);
    }

    public static boolean isValidDuration(long milliSeconds, TimeValueUtils.ErrorLog logErrors)
    {
        return !isInvalidDuration(milliSeconds, logErrors);
    }

    public static boolean isValidOffset(long milliSeconds)
    {
        // There is no quiet form here, so an invalid offset is always logged.
        return !isInvalidOffset(milliSeconds);
    }

    public static boolean isValidTimestamp(long epoch)
    {
        return !isInvalidTimestamp(epoch, TimeValueUtils.ErrorLog.LOG_ERRORS);
    }

    public static boolean isValidTimestamp(long epoch, TimeValueUtils.ErrorLog logErrors) {
        return !isInvalidTimestamp(epoch, logErrors);
    }

    public static long removeDayTimeFromTimeStamp(long dateTimestamp)
    {
        // Starts in the default time zone, so the result is local midnight. 15:20 local becomes
        // 00:00 of the same local day.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(dateTimestamp);

        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
        gregorianCalendar.set(Calendar.MINUTE, 0);
        gregorianCalendar.set(Calendar.SECOND, 0);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);

        return gregorianCalendar.getTimeInMillis();
    }

    public static String startToNowDuration(long startTimestamp)
    {
        // Only the lower bound is checked. A start time in the future gives a negative duration,
        // which falls into the MS branch of the formatter.
        if (startTimestamp < TimeValueUtils.MIN_TIMESTAMP_VALUE_YEAR_2000)
        {
            IllegalStateException exception = new IllegalStateException("startToNowDuration expects valid start timestamp, given was: " + startTimestamp);
            ExceptionHandler.logAndSendException(exception);
            return "INVALID START: " + startTimestamp;
        }
        else
        {
            long now = System.currentTimeMillis();
            long duration = now - startTimestamp;
            return TimeValueUtils.createGoodReadStringFromDuration(duration);
        }
    }

    // Conversion DAY => MS
    public static long toMillisFromDays(int days)
    {
        // ONE_DAY is long, so the product is long: 30 gives 2,592,000,000 without int overflow.
        return TimeValueUtils.ONE_DAY * (long) days;
    }

    /**
     * Chooses whether a validation method writes an error log line. SUPPRESSED only silences the
     * log; the returned result is the same.
     */
    public enum ErrorLog
    {
        LOG_ERRORS,
        SUPPRESSED
    }

    /**
     * Same format as getForTimestamp_ShortDateTimeString: "dd.MM.y HH:mm:ss:SSS".
     */
    public static String createShortDateTimeString(long currentMilliseconds)
    {
        return getForTimestamp_ShortDateTimeString(currentMilliseconds);
    }

    /**
     * @return amount of full hours (over 1.5h is 1)
     */
    public static long inHours(long milliseconds)
    {
        // Integer division truncates toward zero, so -5,400,000 gives -1, whereas inFullHours
        // floors it to -2.
        return milliseconds / ONE_HOUR;
    }

    /**
     * @return amount of days, rounded (over 1.5d is 2)
     */
    public static int inDays(long milliseconds)
    {
        // Rounds to the nearest day with halves going up: 129,600,000 ms (1.5 d) gives 2 and
        // 34,560,000 ms (0.4 d) gives 0.
        float inDays = milliseconds / (float) ONE_DAY;
        return Math.round(inDays);
    }

    /**
     * Formats a duration as milliseconds ("NNN MS") below one second, as seconds ("NN SEC") below
     * one minute, otherwise as "mm:ss" (minutes not capped at 60).
     */
    public static String durationToLogString(long durationMS)
    {
        String toReturn;
        if(durationMS < ONE_SECOND) {
            // No locale is passed, so the default locale's digits are used, as in the other
            // formatters here.
            toReturn = String.format("%03d", durationMS) + " MS";
        }
        else if(durationMS < ONE_MINUTE) {
            toReturn = String.format("%02d", (durationMS / ONE_SECOND)) + " SEC";
        }
        else {
            // 3,725,000 ms gives 62 minutes and 5 seconds, shown as "62:05".
            int min = (int) ((durationMS) / ONE_MINUTE);
            int sec = (int) ((durationMS - (min * ONE_MINUTE)) / ONE_SECOND);
            toReturn = String.format("%02d", min) + ":" + String.format("%02d", sec);
        }

        return toReturn;
    }

    /**
     * Days, hours and minutes that are zero are left out, seconds are always written, leftover
     * milliseconds dropped: 3,600,500 ms gives "1 h 0 s".
     */
    public static String msToDurationString(long ms)
    {
        StringBuilder stringBuilder = new StringBuilder();
        long value;

        value = ms / ONE_DAY;
        // The remainder is taken only when the unit is present, so ms keeps shrinking toward
        // seconds. 90,000,000 gives "1 d 1 h 0 s".
        if (value >= 1) {
            stringBuilder.append(value).append(" d ");
            ms = ms % ONE_DAY;
        }

        value = ms / ONE_HOUR;
        if (value >= 1) {
            stringBuilder.append(value).append(" h ");
            ms = ms % ONE_HOUR;
        }

        value = ms / ONE_MINUTE;
        if (value >= 1) {
            stringBuilder.append(value).append(" m ");
            ms = ms % ONE_MINUTE;
        }

        value = ms / ONE_SECOND;
        // Integer division drops the leftover milliseconds.
        stringBuilder.append(value).append(" s");

        return stringBuilder.toString();
    }

    /**
     * ISO 8601 Date/Time Utility Class
     */
    public static final class ISO8601
    {
        /**
         * Return Given Date In ISO 8601 Format
         *
         * @param calendar Calendar Date/Time
         * @return String ISO 8601 Date/Time
         */
        public static String fromCalendar(Calendar calendar)
        {
            // The pattern 'Z' writes the offset as "+0100", and the formatter uses the default
            // zone, not the calendar's own zone, so only the calendar's instant matters.
            Date date = calendar.getTime();
            String formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").
                    format(date);

            // The date-time part has 19 characters, so index 22 falls between the offset's hours
            // and minutes. Inserting ":" turns "+0100" into "+01:00".
            return formatted.substring(0, 22) + ":" + formatted.substring(22);
        }

        /**
         * Return Current Date In ISO 8601 Format
         *
         * @return String ISO 8601 Date/Time
         */
        public static String now()
        {
            // The current time, formatted in the default zone.
            return fromCalendar(GregorianCalendar.getInstance());
        }

        /**
         * Parse Given ISO 8601 Date Into A Calendar
         *
         * @param date The ISO 8601 Date
         * @return Calendar
         * @throws ParseException On Date Parsing Errors
         */
        public static Calendar toCalendar(String date) throws ParseException
        {
            Calendar calendar = GregorianCalendar.getInstance();
            // Every "Z" is rewritten to "+00:00" so both suffix forms reach the same path.
            date = date.replace("Z", "+00:00");

            try
            {
                // Reverses the colon insertion: with a 19-character date-time, index 22 is the
                // colon in "+01:00", which leaves "+0100". Input shorter than 23 characters makes
                // substring throw, which is rethrown as ParseException.
                date = date.substring(0, 22) + date.substring(23); // Remove Extra ":"
            } catch (IndexOutOfBoundsException e) {
                throw new ParseException("Invalid length", 0);
            }

            // The parsed instant is set on a calendar in the default zone, so fields read from it
            // are local, whatever offset the input had.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(date));

            return calendar;
        }
    }
}
