/*
 * Turns collected SimpleTrace timings into log lines and analytics events. storeInMemory logs one
 * finished trace and grades duration traces by their Derivation, while trackAvailableTimings walks
 * all SimpleTrace values and sends eligible ones to ApplicationEvent. Both return at once when
 * TraceSettings.isAllDisabled is true.
 */
package co.syvizo.m.application.monitor.trace;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.events.ApplicationEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class TraceEntryCreator {

    private static final LLog LOG = LLogImpl.getLogger(TraceEntryCreator.class, true);

    /**
     * initTraceRunning makes a call that arrives mid-run return early. initTraceDone makes every
     * later call in the same process return.
     */
    private static final AtomicBoolean initTraceRunning = new AtomicBoolean();
    private static final AtomicBoolean initTraceDone = new AtomicBoolean();

    private static boolean didErrorLogOnce = false;


    public static void logTraceSettings() {
        TraceSettings.logMe();
    }

    static void storeInMemory(SimpleTrace simpleTrace) {
        if (TraceSettings.isAllDisabled()) {
            return; // Fast exit
        }

        try {
            // The first call that gets past the fast exit logs an error and reports an
            // IllegalStateException. It then sets the flag so that later calls skip this report.
            if (!didErrorLogOnce) {
                LOG.e("Verbose tracking is not allowed on release, it will have a noticeable performance impact");
                ExceptionHandler.logAndSendException(new IllegalStateException("Verbose trace on production"));
                didErrorLogOnce = true;
            }

            // FEATURE ANALYTICS_DURATIONS
            if (simpleTrace.isDuration && simpleTrace.hasValidDuration()) {
                TraceEntry traceEntry = new TraceEntry(simpleTrace);
                if (traceEntry.isValidAnalyticsData()) {
                    String prepareDebugMsg =
                            "Adjust tracking for " + StringUtils.padRight(simpleTrace.name(), 40)
                                    + " | DUR: " + traceEntry.getDurationAsString()
                                    + " | DER: " + StringUtils.padRight(traceEntry.getDerivation().name(), 12)
                                    + " | EXP: " + traceEntry.getExpectedDurationAsString();

                    // MS_50 to MS_500 fall through, so the log level rises with the deviation.
                    // MS_50 writes verbose, warn and error lines, MS_200 writes warn and error,
                    // and MS_500 writes one error. MS_1000 writes two errors, and NONE and
                    // NEGATIVE write nothing.
                    switch (traceEntry.getDerivation()) {
                        case NONE: // no special color
                            break;

                        case NEGATIVE: // no special color
                            break;

                        case MS_50: // VERBOSE, falls through
                            LOG.v(prepareDebugMsg);

                        case MS_200: // WARN, falls through
                            LOG.w(prepareDebugMsg);

                        case MS_500: // ERROR
                            LOG.e(prepareDebugMsg);
                            break;

                        case MS_1000: // ERROR twice
                            LOG.e(prepareDebugMsg);
                            LOG.e(prepareDebugMsg);
                            break;

                        default: // ERROR
                            LOG.e(prepareDebugMsg);
                            break;
                    }
                }
            }

        } catch (Exception e) {
            LOG.e("Exception : " + e);
        }


        // This sits outside the try, so the summary is logged for any trace with a valid duration,
        // even when the block above threw.
        if (simpleTrace.hasValidDuration()) {
            LOG.i(
                    StringUtils.padRight(simpleTrace.name(), 30) + " | TOOK :  "
                            + StringUtils.padLeft(simpleTrace.tryGetDuration(), 8) + " |  EXPECT: "
                            + TimeValueUtils.createGoodReadStringFromDuration(simpleTrace.expectedDuration)
            );
        }

    }


    /**
     * Needs to be called after init trace creation. |
     * MUST NOT block more than a few millis
     */
    public static void traceOncePerVmSessionAfterInit() {
        if (initTraceDone.get())
            return; // Already done

        if (initTraceRunning.get())
            return; // Running

        // If trackAvailableTimings throws, done stays false and running stays true, so later calls
        // stop at the running check.
        initTraceRunning.set(true);
        trackAvailableTimings();
        initTraceDone.set(true);
        initTraceRunning.set(false);
    }

    public static void trackAvailableTimings() {
        if(TraceSettings.isAllDisabled()) {
            return; // Fast exit
        }

        long startTime = System.currentTimeMillis();
        boolean didSomething = false;


        Iterator<SimpleTrace> iter = SimpleTrace.VALUES.iterator();
        while (iter.hasNext()) {
            SimpleTrace simpleTrace = iter.next();

            if (TraceSettings.shouldTrace(simpleTrace)) {
                if (simpleTrace.hasAnyValue()) {
                    TraceEntry traceEntry = new TraceEntry(simpleTrace);

                    if (traceEntry.shouldTrace()) {
                        LOG.v("Tracing " + traceEntry);

                        ApplicationEvent.get().traceAppBehavior(traceEntry);
                        didSomething = true;
                    }
                }
            }
        }

        if (didSomething) {
            LOG.i("trackAvailableTimings | DURATION | " + (System.currentTimeMillis() - startTime));
        }

        // Reset runs after the loop whether or not anything was sent, so values that were not
        // eligible are dropped. The fast exit above skips the reset.
        SimpleTrace.resetAll();
    }
}
