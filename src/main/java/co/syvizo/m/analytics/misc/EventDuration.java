/*
 * Builds a duration in milliseconds from two timestamps, from a start time up to now, or from a
 * given value, and checks durations against an upper bound. Every instance is checked in the
 * constructor against ConstantsSpeedup.DEFAULT_MAX_DURATION_IN_EVENT_DURATION. The static
 * verifyDuration overloads and verifyDurationForStartAt all end in the four-argument long form,
 * which logs, may send an ExcessiveTimingException, and sends an ExcessiveTimingEvent whenever the
 * bound is exceeded. Bad timestamps are reported through ExceptionHandler but never stop
 * construction; the getters format the stored value for event attributes.
 */
package co.syvizo.m.analytics.misc;

import co.syvizo.m.analytics.events_checked.ExcessiveTimingEvent;
import co.syvizo.m.analytics.exceptions.ExcessiveTimingException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.constants.ConstantsSpeedup;

/**
 * Duration of an event, checked against an expected upper boundary
 */
public class EventDuration {

    /**
     * Milliseconds, fixed at construction; it can be negative through fromDuration, or through
     * fromStartTime when the start lies in the future.
     */
    private final long duration;

    // milliseconds are only shown up to this many seconds
    public static final int IGNORE_MS_TRESHOLD = 3;

    public static EventDuration fromDiff(long startTimeInMillis, long secondTimestamp, Object parentForErrorInfo) {

        EventDuration eventDuration;

        // A non-positive start is rejected as a timestamp: the fixed value 999999999999L is used
        // instead and the second timestamp is not examined, but the constructor's bound check
        // still runs.
        if (startTimeInMillis <= 0) {
            long durationDefault = 999999999999L;
            ExceptionHandler.logAndSendException(new IllegalArgumentException("startTimeInMillis is no timestamp"));
            eventDuration = new EventDuration(durationDefault, parentForErrorInfo);
        } else if (secondTimestamp <= 0) {
            long durationDefault = 999999999999L;
            ExceptionHandler.logAndSendException(new IllegalArgumentException("secondTimestamp is no timestamp"));
            eventDuration = new EventDuration(durationDefault, parentForErrorInfo);
        } else {
            // A reversed order is reported yet still gives a positive length, e.g. start 5000 and
            // second 3000 gives -2000, which is reported and then becomes 2000.
            long durationBeforeAbs = secondTimestamp - startTimeInMillis;
            if (durationBeforeAbs < 0) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("flipped timestamps"));
            }

            long duration = Math.abs(durationBeforeAbs);
            eventDuration = new EventDuration(duration, parentForErrorInfo);
        }

        return eventDuration;
    }

    /**
     * Measures from the start to now and caps anything over one month, but sets no lower limit, so
     * a future start gives a negative duration.
     */
    public static EventDuration fromStartTime(long startTimeInMillis, Object parentForErrorInfo) {

        // The bad start is only reported and the calculation continues; a start of 0 yields the
        // current epoch millis, which the one-month cap then replaces.
        if (startTimeInMillis <= 0) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("startTimeInMillis is no timestamp"));
        }

        long duration = System.currentTimeMillis() - startTimeInMillis;

        // 31 days is 2,678,400,000 ms, above the int range, so the 1000L literal keeps the product
        // in long arithmetic.
        final long ONE_MONTH = 1000L * 60 * 60 * 24 * 31;
        if (duration > ONE_MONTH) {
            duration = 999999999999L;
        }

        return new EventDuration(duration, parentForErrorInfo);
    }

    /**
     * Takes the value as given, with no timestamp checks and no cap; only the constructor's bound
     * check applies.
     */
    public static EventDuration fromDuration(long duration, Object parentForErrorInfo) {
        return new EventDuration(duration, parentForErrorInfo);
    }

    /**
     * Every factory ends here, so each instance that exceeds the default maximum is logged and
     * reported; the boolean result is discarded.
     */
    private EventDuration(long duration, Object parentForErrorInfo) {
        this.duration = duration;

        EventDuration.verifyDuration(this.duration, parentForErrorInfo, ConstantsSpeedup.DEFAULT_MAX_DURATION_IN_EVENT_DURATION);
    }

    /**
     * Same start-time check and one-month cap as fromStartTime, but tests against expectedDuration
     * without creating an instance.
     */
    public static void verifyDurationForStartAt(long startTimeInMillis, Object parentForErrorInfo, ExpectedDuration expectedDuration) {

        if (startTimeInMillis <= 0) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("startTimeInMillis is no timestamp"));
        }

        long duration = System.currentTimeMillis() - startTimeInMillis;

        final long ONE_MONTH = 1000L * 60 * 60 * 24 * 31;
        if (duration > ONE_MONTH) {
            duration = 999999999999L;
        }

        EventDuration.verifyDuration(duration, parentForErrorInfo, expectedDuration);
    }

    public static boolean verifyDuration(long duration, Object parentForErrorInfo, ExpectedDuration expectedDuration, boolean useException) {
        return EventDuration.verifyDuration(duration, parentForErrorInfo, expectedDuration.upperBoundary, useException);
    }

    public static boolean verifyDuration(long duration, Object parentForErrorInfo, ExpectedDuration expectedDuration) {
        return EventDuration.verifyDuration(duration, parentForErrorInfo, expectedDuration.upperBoundary);
    }

    /**
     * Defaults useException to true, so every overload without the flag sends an
     * ExcessiveTimingException on failure.
     */
    public static boolean verifyDuration(long duration, Object parentForErrorInfo, long expectedDuration) {
        return EventDuration.verifyDuration(duration, parentForErrorInfo, expectedDuration, true);
    }

    /**
     * @return - true => OK<br>
     *           false => Not ok
     * @param useException - if true this will be recorded to crash report as exception
     *                     (dont do this for not important reason)
     */
    public static boolean verifyDuration(long duration, Object parentForErrorInfo, long expectedDuration, boolean useException) {
        boolean isOk = true;

        // Only a strictly greater duration fails, so a value equal to the bound passes and
        // ALLOW_ALL's Long.MAX_VALUE can never be exceeded.
        if (duration > expectedDuration) {
            // The logger and the entity name come from the parent's class when one is given;
            // otherwise they fall back to EventDuration and UNDEF.
            Class logClass = EventDuration.class;
            if (parentForErrorInfo != null) {
                logClass = parentForErrorInfo.getClass();
            }

            LLog errorLogger = LLogImpl.getLogger(logClass);
            errorLogger.e("expectedDuration   : " + expectedDuration);
            errorLogger.e("duration           : " + duration);
            errorLogger.e("parentForErrorInfo : " + parentForErrorInfo);

            if (useException) {
                ExceptionHandler.logAndSendException(new ExcessiveTimingException("Duration: " + duration + " in " + parentForErrorInfo));
            }

            String entityString = "UNDEF";
            if (parentForErrorInfo != null) {
                entityString = parentForErrorInfo.getClass().getSimpleName();
            }

            // Report answers event anyway
            new ExcessiveTimingEvent(entityString, duration, parentForErrorInfo, expectedDuration).send();
            isOk = false;
        }

        return isOk;
    }

    /**
     * Under one second gives the prefix, the millis and _MS, e.g. 750 ends in 750_MS. Otherwise
     * whole seconds are kept and, up to 3 seconds, the remainder is rounded to tens: 2346 gives 2
     * s, rest 346, round(34.6)=35, so 2_S_MS_350. 3999 still shows milliseconds, while 5400 gives
     * just 5_S.
     */
    public String getStringValue() {
        String retStr;
        if (duration < 1000) {
            retStr = StringUtils.DURATION_AsShortString + duration + "_MS";
        } else {
            int seconds = (int) (duration / 1000);
            long restDuration = duration - (seconds * 1000L);

            int centiSeconds = (int) Math.round(restDuration / 10.0);
            int milliSeconds = centiSeconds * 10;

            String dms = "_S_MS_";
            if (seconds > IGNORE_MS_TRESHOLD) {
                dms  = "_S";
            } else {
                dms += milliSeconds;
            }

            retStr = StringUtils.DURATION_AsShortString  + seconds + dms;
        }

        return retStr;
    }

    /**
     * Three-digit zero padding truncates to whole seconds, e.g. 65432 gives 065_S; anything under
     * one second, negatives included, gives 001_S, and 1000 seconds or more widens past three
     * digits.
     */
    public String getStringSeconds() {
        String retStr;
        if (duration < 1000) {
            retStr = "001_S";
        } else {
            int seconds = (int) (duration / 1000);
            retStr = String.format("%03d_S", seconds);
        }

        return retStr;
    }

    /**
     * Rounds up, so 1000 gives 1, 1001 gives 2 and 0 gives 0.
     */
    public int getSeconds() {
        return (int) Math.ceil( ((float) duration) / 1000);
    }
}
