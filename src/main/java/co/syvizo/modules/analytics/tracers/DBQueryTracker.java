/*
 * Times one database operation for logging. The caller creates it with a label source, calls
 * start(), then calls one of the end methods, which logs the elapsed time and keeps it for
 * getDuration().
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

public class DBQueryTracker {

    private static final LLog LOG = LLogImpl.getLogger(DBQueryTracker.class);

    private EnumDBTracker tracker;
    private long start;
    private long duration;

    public long getDuration() {
        return duration;
    }

    public DBQueryTracker(EnumDBTracker tracker) {
        this.tracker = tracker;
    }

    public void start() {
        start = System.currentTimeMillis();
    }

    public void endSuccessful() {
        // A start of 0 means start() was never called, so ending first throws. Calling an end
        // method twice overwrites the duration, measured from the same start.
        if (0 == start) {
            throw new IllegalStateException("start() has not been called yet");
        } else {
            duration = System.currentTimeMillis() - start;
            LOG.i("Succeccful End: " + tracker.getLogString() + "| Duration: " + TimeValueUtils.durationToLogString(duration));
        }
    }

    public void endFailed() {
        if (0 == start) {
            throw new IllegalStateException("start() has not been called yet");
        } else {
            duration = System.currentTimeMillis() - start;
            LOG.i("Failed End: " + tracker.getLogString() + "| Duration: " + TimeValueUtils.durationToLogString(duration));
        }
    }
}
