/*
 * Immutable wrapper for the text outcome of a manual test. The no-argument constructor and empty()
 * store the literal EMPTY. forString also writes the text to the log before wrapping it.
 */
package co.syvizo.m.application.test.core;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ManualTestResult {

    private static final LLog LOG = LLogImpl.getLogger(ManualTestResult.class, true);

    private final String resultString;

    public ManualTestResult() {
        this.resultString = "EMPTY";
    }

    public ManualTestResult(String resultString) {
        this.resultString = resultString;
    }

    public static ManualTestResult empty() {
        return new ManualTestResult();
    }

    public static ManualTestResult forString(String s) {
        LOG.i(s);
        return new ManualTestResult(s);
    }
}
