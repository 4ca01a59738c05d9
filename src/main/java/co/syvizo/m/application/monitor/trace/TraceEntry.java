/*
 * Freezes a SimpleTrace's name, timestamps, expected duration and duration flag at construction,
 * so later changes to the enum constant don't reach it. The values come out through the analytics
 * slots. The strings hold the name, the elapsed time or a lone timestamp, the derivation bucket
 * and the expected duration. The longs hold the elapsed time, the expected duration, the start and
 * the end. Validity depends only on a start time being present, and shouldTrace reports a warning
 * when it is missing.
 */
package co.syvizo.m.application.monitor.trace;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Helper container visible from the analytics classes to fetch string information for tracing
 */
public class TraceEntry extends AnalyticsInfoBase
{
    // #################################################################################################################
    // Static fields

    private final static LLog LOG = LLogImpl.getLogger(TraceEntry.class);


    // #################################################################################################################
    // Fields


    private final Long start;
    /**
     * Null when the trace had no end time.
     */
    private final Long end;
    private final String name;
    private final long expectedDuration;
    /**
     * Copied from the trace; when false, getDurationAsString reports NO_DURATION even with both
     * timestamps present.
     */
    private final boolean isDuration;

    // #################################################################################################################
    // Constructor

    public TraceEntry(SimpleTrace simpleTrace)
    {
        // Snapshot taken at construction. getStart and getEnd return 0 for unset times, which
        // are stored as null here.
        long startValue = simpleTrace.getStart();
        long endValue = simpleTrace.getEnd();
        this.start = startValue == 0 ? null : Long.valueOf(startValue);
        this.end = endValue == 0 ? null : Long.valueOf(endValue);
        this.name = simpleTrace.name();
        this.expectedDuration = simpleTrace.expectedDuration;
        this.isDuration = simpleTrace.isDuration;
    }

    // #################################################################################################################
    // Public Methods

    public Derivation getDerivation()
    {
        // The validity check already guarantees a start, so only end needs testing. Example: start
        // 1000, end 1250 and expected 200 give 50, which falls in MS_100.
        if (!isValidAnalyticsData() || end == null) return Derivation.INVALID;
        long deviation = (end - start) - expectedDuration;
        return Derivation.fromLongValue(deviation);
    }

    public String getDurationAsString()
    {
        if (!isDuration) return "NO_DURATION";

        if (start == null || end == null) return "NO_DURATION";

        long duration = (end - start);

        if (duration < 0)
        {
            LOG.e("--------------------------------------");
            LOG.e("Negative duration in " + name);
            LOG.e("start     | " + start);
            LOG.e("end       | " + end);
            LOG.e("duration  | " + duration);
            LOG.e("--------------------------------------");
            return "NEGATIVE_DURATION";
        }
        else if (duration > 8640000000L)
        {
            // Values above 8640000000 ms are shown with the timestamp formatter instead of as a
            // duration.
            return "TIMESTAMP : " + TimeValueUtils.getForTimestamp_ShortDateTimeString(duration);
        }

        return TimeValueUtils.createGoodReadStringFromDuration(duration);
    }
    public String getExpectedDurationAsString()
    {
        // Also formats the expected value for non-duration traces, where it is Long.MAX_VALUE.
        return TimeValueUtils.createGoodReadStringFromDuration(expectedDuration);
    }

    /**
     * Returns false if the start field is null.
     */
    @Override
    public boolean isValidAnalyticsData() {
        if (start == null) return false;
        return true;
    }


    public boolean shouldTrace() {
        // Besides the log line, this sends a WarnException to the bug tracker each time an entry
        // without a start time is checked.
        if (!isValidAnalyticsData()) {
            LOG.w("isValidAnalyticsData == false || shouldTrace will return FALSE");
            ExceptionHandler.logAndSendException(new WarnException());
            return false;
        } else {
            return true;
        }
    }


    // #################################################################################################################
    // Public Methods

    @Override
    public String toString() {
        // Builds columns from the name padded right to 30, the expected milliseconds padded left
        // to 10 and the duration text padded left to 15, then appends the derivation name.
        StringBuilder sb = new StringBuilder();
        sb.append(" | ");
        sb.append(StringUtils.padRight(tryGetStringA(), 30));
        sb.append(" | ");
        sb.append(StringUtils.padLeft((expectedDuration + " | "), 10));
        sb.append(StringUtils.padLeft(((getDurationAsString()) + " | "), 15));
        sb.append("" + getDerivation());

        return sb.toString();
    }

    @Override
    public String tryGetStringA() {
        return name;
    }

    @Override
    public String tryGetStringB()
    {
        // Prefers the elapsed time, then a lone start or end timestamp, then NO_TIMINGS.
        if(start != null && end != null) {
            long duration = (end - start);
            return TimeValueUtils.createGoodReadStringFromDuration(duration);
        } else if(start != null) {
            return "START: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(start);
        } else if(end != null) {
            return "END: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(end);
        } else {
            return "NO_TIMINGS";
        }
    }

    @Override
    public String tryGetStringC()
    {
        // Yields INVALID when start or end is missing.
        return getDerivation().name();
    }

    @Override
    public String tryGetStringD() {
        return getExpectedDurationAsString();
    }

    @Override
    public Long tryGetLongA()
    {
        if (end != null && start != null) {
            // Returns null rather than 0 when either timestamp is missing.
            return (end - start);
        } else {
            return null;
        }
    }

    @Override
    public Long tryGetLongB() {
        return expectedDuration;
    }

    @Override
    public Long tryGetLongC() {
        return start;
    }

    @Override
    public Long tryGetLongD() {
        return end;
    }
}
