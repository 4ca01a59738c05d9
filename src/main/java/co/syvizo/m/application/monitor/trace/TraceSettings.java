/*
 * Static switches for app tracing that the trace package consults. isAllDisabled gates both entry
 * points of TraceEntryCreator, and shouldTrace filters individual SimpleTrace values against fixed
 * time cutoffs.
 */
package co.syvizo.m.application.monitor.trace;

import co.syvizo.m.application.log.loggers.dedicated.LoggerNative;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsAnalytics;

public class TraceSettings {

    private static final LoggerNative loggerNative = new LoggerNative(TraceSettings.class);
    private static long lastLog = 0;

    /**
     * Forbid instance creation
     */
    private TraceSettings() {}

    /**
     * This returns a constant true, so storeInMemory and trackAvailableTimings take their fast
     * exit.
     */
    public static boolean isAllDisabled() {
        return true;
    }

    public static void logMe() {
    }


    /**
     * Shows "NONE" once timeUntil has passed. Otherwise it shows the remaining time, so a
     * timeUntil 90000 ms ahead is formatted from a 90000 ms duration.
     */
    private static String toLogMessage(String name, long timeUntil) {
        String left = "NONE";
        if (System.currentTimeMillis() < timeUntil) {
            left = TimeValueUtils.createGoodReadStringFromDuration(timeUntil - System.currentTimeMillis());
        }

        return StringUtils.padRight(name, 40) + " | LEFT: " + left + " | UNTIL: "
                + TimeValueUtils.getForTimestamp_ShortDateTimeString(timeUntil);
    }


    // ########################################################
    // #### SHOULD CHECK
    // ########################################################
    public static final boolean ANY_TRACING_ENABLED = false;
    public static final long DURATIONS_FULL_UNTIL = 1461239160408L;

    private static boolean didLogOnce = false;

    public static final long DURATIONS_DERIVATION_UNTIL = 1461239160408L;
    public static final Derivation DURATIONS_DERIVATION_THRESHOLD = ConstantsAnalytics.APP_TRACING_DURATIONS_DERIVATION_THRESHOLD;
    public static final long TIMESTAMPS_FULL_UNTIL = 1461239160408L;


    /**
     * Duration traces are always rejected. Other traces are accepted only while the current time
     * is before TIMESTAMPS_FULL_UNTIL.
     */
    public static boolean shouldTrace(SimpleTrace simpleTrace) {
        if (simpleTrace.isDuration) {
            return false;
        }

        return TIMESTAMPS_FULL_UNTIL > System.currentTimeMillis();
    }
}
