/*
 * Passes messages at five log levels to a wrapped LLog, but only while its enable flag is set. The
 * flag starts true, so everything passes until enableLog(false) is called, and it can be switched
 * back at any time.
 */
package co.syvizo.m.alg.misc;

import co.syvizo.m.application.log.loggers.LLog;

public class TestAwareLogger {

    private final LLog classLogger;
    private boolean logEnabled = true;

    public TestAwareLogger(LLog classLogger) {
        this.classLogger = classLogger;
    }

    public void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public void e(String string) {
        if (logEnabled) {
            classLogger.e(string);
        }
    }

    public void w(String string) {
        if (logEnabled) {
            classLogger.w(string);
        }
    }

    public void i(String string) {
        if (logEnabled) {
            classLogger.i(string);
        }
    }

    public void d(String string) {
        if (logEnabled) {
            classLogger.d(string);
        }
    }

    public void v(String string) {
        if (logEnabled) {
            classLogger.v(string);
        }
    }
}
