/*
 * Measures wall-clock milliseconds between start and stop and writes both events to the debug log
 * under the timer's name; stop throws IllegalStateException until start has run.
 */
package co.syvizo.a.util;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.attic.meta.UtilsClass;

public class TimerUtil implements UtilsClass {
    private static final LLog LOG = LLogImpl.getLogger(TimerUtil.class);

    private String name;
    /**
     * -1 marks a timer that was never started; stop does not reset it, so a second stop measures
     * from the same start again.
     */
    private long start = -1;

    public TimerUtil() {

    }

    public TimerUtil(String name) {
        this();
        this.name = name;
    }

    public void start(String name) {
        this.name = name;
        start();
    }

    public void start() {
        start = System.currentTimeMillis();
        LOG.d(name + ": start");
    }

    public void stop() {
        if(start < 0) {
            throw new IllegalStateException("not started yet");
        }
        long duration = System.currentTimeMillis() - start;
        LOG.d(name + ": duration: " + duration);
    }
}
