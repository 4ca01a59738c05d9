/*
 * Maps a millisecond span to the first bucket whose ceiling exceeds it and formats it as seconds
 * or milliseconds. Constants are declared with ascending ceilings, which fromMillis relies on when
 * it walks values() in order. The exact span is stored on the enum constant itself through
 * setExactValue, so a later call on the same constant replaces the value any earlier caller holds.
 * The enum id is exposed through IntEnum.
 */
package co.syvizo.m.application.util;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Locale;

public enum Duration implements IntEnum {

    HUNDRED_MILLIS(100L, 10100), TWO_HUNDRED_MILLIS(200L, 10200), THREE_HUNDRED_MILLIS(300L, 10300),
    FOUR_HUNDRED_MILLIS(400L, 10400), FIVE_HUNDRED_MILLIS(500L, 10500), SIX_HUNDRED_MILLIS(600L, 10600),
    SEVEN_HUNDRED_MILLIS(700L, 10700), EIGHT_HUNDRED_MILLIS(800L, 10800), NINE_HUNDRED_MILLIS(900L, 10900),

    ONE_SECOND(1000L, 20001), TWO_SECONDS(2000L, 20002), THREE_SECONDS(3000L, 20003), FOUR_SECONDS(4000L, 20004),
    FIVE_SECONDS(5000L, 20005), SIX_SECONDS(6000L, 20006), SEVEN_SECONDS(7000L, 20007), EIGHT_SECONDS(8000L, 2008),
    NINE_SECONDS(9000L, 20009), TEN_SECONDS(10000L, 200010), FIFTEEN_SECONDS(15000L, 20015), TWENTY_SECONDS(20000L, 20020),
    THIRTY_SECONDS(30000L, 20030),

    ONE_MINUTE(60000L, 30001), TWO_MINUTES(120000L, 30002), THREE_MINUTES(180000L, 30003),
    FOUR_MINUTES(240000L, 30004), FIVE_MINUTES(300000L, 30005), TEN_MINUTES(600000L, 30010),
    FIFTEEN_MINUTES(900000L, 30015), THIRTY_MINUTES(1800000L, 30030),

    ONE_HOUR(3600000L, 40001), TWO_HOURS(7200000L, 40002), THREE_HOURS(10800000L, 40003), FOUR_HOURS(14400000L, 40004),
    FIVE_HOURS(18000000L, 40005), SIX_HOURS(21600000L, 40006), SEVEN_HOURS(25200000L, 40007), EIGHT_HOURS(28800000L, 40008),
    NINE_HOURS(32400000L, 40009), TEN_HOURS(36000000L, 40010), ELEVEN_HOURS(39600000L, 40011), TWELVE_HOURS(43200000L, 40012),
    EIGHTEEN_HOURS(64800000L, 40018),

    ONE_DAY(86400000L, 50001), TWO_DAYS(172800000L, 50002), THREE_DAYS(259200000L, 50003), FOUR_DAYS(345600000L, 50004),
    FIVE_DAYS(432000000L, 50005), SIX_DAYS(518400000L, 50006), SEVEN_DAYS(604800000L, 50007),

    TWO_WEEKS(1209600000L, 60002), THREE_WEEKS(1814400000L, 60003), FOUR_WEEKS(2419200000L, 60004),
    FIVE_WEEKS(3024000000L, 60005), SIX_WEEKS(3628800000L, 60006), SEVEN_WEEKS(4233600000L, 60007),
    EIGHT_WEEKS(4838400000L, 60008), TEN_WEEKS(5443200000L, 60009),

    HUNDRED_DAYS(8640000000L, 70100), TWO_HUNDRED_DAYS(17280000000L, 70200), THREE_HUNDRED_DAYS(25920000000L, 70300),
    FOUR_HUNDRED_DAYS(34560000000L, 70400), FIVE_HUNDRED_DAYS(43200000000L, 70500),

    MORE_THAN_TWO_YEARS(63072000000L, 90002);

    //--------------------------------------------------------------------------------------------//

    private static final LLog LOG = LLogImpl.getLogger(Duration.class, true);

    /**
     * Exclusive upper bound in milliseconds: a span lands in this bucket only when it is below
     * this value and not below any earlier constant's ceiling.
     */
    private final long ceiling;
    private final int enumId;

    /**
     * Not set by the constructor and not final; fromMillis leaves it untouched, while fromDuration
     * and fromDiff set it.
     */
    private long exactValue;

    Duration(long ceiling, int enumId)
    {
        this.ceiling = ceiling;
        this.enumId = enumId;
    }

    //--------------------------------------------------------------------------------------------//

    /**
     * @param startTimeInMillis timestamp (=millis(), get the starting time via {@link System#currentTimeMillis()})
     * @return the diff to now, expressed as Duration
     */
    public static Duration fromStartTime(long startTimeInMillis)
    {
        return Duration.fromDiff(startTimeInMillis, System.currentTimeMillis());
    }

    /**
     * Unlike fromMillis, this also records the span, so the string and second getters reflect it.
     */
    public static Duration fromDuration(long duration)
    {
        return Duration.fromMillis(duration).setExactValue(duration);
    }

    public static Duration fromMillis(long diffMillis)
    {
        // Example: 1500 ms passes the millisecond buckets and ONE_SECOND (1000), and TWO_SECONDS
        // (2000) is the first ceiling above it. Exactly 100 ms yields TWO_HUNDRED_MILLIS because
        // the test is strict.
        for (Duration duration : Duration.values())
        {
            if (diffMillis < duration.ceiling)
            {
                return duration;
            }
        }

        return MORE_THAN_TWO_YEARS;
    }

    public static Duration fromDiff(long startTimeInMillis, long secondTimestamp)
    {
        // A non-positive timestamp is reported and mapped to MORE_THAN_TWO_YEARS with an exact
        // value of 999999999999 ms instead of throwing.
        if (startTimeInMillis <= 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("startTimeInMillis is no timestamp"));
            return Duration.MORE_THAN_TWO_YEARS.setExactValue(999999999999L);
        }

        if (secondTimestamp <= 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("secondTimestamp is no timestamp"));
            return Duration.MORE_THAN_TWO_YEARS.setExactValue(999999999999L);
        }

        long diffMillis = secondTimestamp - startTimeInMillis;
        // Example: start 1000 and second 400 give -600, which is reported and turned into 600, so
        // the result is SEVEN_HUNDRED_MILLIS with an exact value of 600.
        if (diffMillis < 0)
        {
            // Reported, but the absolute difference is still used
            ExceptionHandler.logAndSendException(new IllegalArgumentException("flipped timestamps"));
            diffMillis = Math.abs(diffMillis);
        }

        return Duration.fromMillis(diffMillis).setExactValue(diffMillis);
    }

    /** @return the exact value in seconds, rounded up */
    public int getSeconds()
    {
        // Example: 1500 ms gives 1.5 and rounds up to 2; 0 gives 0.
        float seconds = this.exactValue / 1000f;
        return (int) Math.ceil(seconds);
    }

    /**
     * @return i.e. "020_S" (for 20s 0ms)
     */
    public String getStringFullSeconds()
    {
        // Spans under one second report "001_S"; otherwise seconds are truncated and padded to at
        // least three digits, so 20000 gives "020_S" and 1234567 gives "1234_S".
        if (this.exactValue < 1000)
        {
            return "001_S";
        }
        else
        {
            int seconds = (int) (this.exactValue / 1000);
            return String.format(Locale.US, "%03d_S", Integer.valueOf(seconds));
        }
    }

    /**
     * @return i.e. "020_S" (for 20s 0ms)
     *              "002_S_MS_140" for (2s140ms)
     */
    public String getStringValue()
    {
        if (this.exactValue < 1000)
        {
            return StringUtils.DURATION_AsShortString + this.exactValue + "_MS";
        }
        else
        {
            // Seconds are truncated and appended after the prefix without padding; the remainder
            // in milliseconds is kept for the short-span suffix.
            int seconds = (int) (this.exactValue / 1000);
            long millis = this.exactValue - (seconds * 1000L);
            // The remainder is rounded to tens of milliseconds: 2144 ms leaves 144, and 14.4
            // rounds to 14, giving 140.
            int millisRounded = ((int) Math.round(millis / 10.0)) * 10;

            String postfix = "_S";
            // Milliseconds are shown only up to two whole seconds: 2140 gives seconds followed by
            // "_S_MS_140", while 3500 gives seconds followed by "_S" alone.
            if (seconds <= 2)
            {
                postfix += "_MS_" + millisRounded;
            }

            return StringUtils.DURATION_AsShortString + seconds + postfix;

        }
    }

    @Override
    public int getEnumId()
    {
        return this.enumId;
    }

    public long getExactValue()
    {
        return exactValue;
    }

    public Duration setExactValue(long exactValue)
    {
        this.exactValue = exactValue;
        return this;
    }
}
