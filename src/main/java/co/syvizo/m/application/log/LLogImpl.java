/*
 * Both getLogger overloads build a new LoggerFabricRelease for the given class on every call, and
 * the one-argument form passes false. trace sends its string to d on a logger built for the
 * private Trace class.
 */
package co.syvizo.m.application.log;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.LoggerFabricRelease;
import co.syvizo.m.application.log.loggers.dedicated.LoggerNop;

public class LLogImpl {

    private static final LLog NOP_LOGGER = new LoggerNop();

    public static LLog getLogger(Class<?> clazz) {
        return getLogger(clazz, false);
    }

    public static LLog getLogger(Class<?> clazz, boolean loggingEnabled) {
        return new LoggerFabricRelease(clazz);
    }

    public static void trace(String trace) {
        getLogger(Trace.class).d(trace);
    }

    private class Trace {}
}
