/*
 * Wraps a manual test's outcome as a single string, which defaults to the text EMPTY.
 */
package co.syvizo.test.core;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class ManualTestResult {

    private static final LLog LOG = LLogImpl.getLogger(ManualTestResult.class);
    private final String resultString;

    public ManualTestResult(String resultString) {
        this.resultString = resultString;
    }

    public ManualTestResult() {
        this.resultString = "EMPTY";
    }

    public static ManualTestResult empty() {
        return new ManualTestResult();
    }

    /**
     * Logs the string at info level before wrapping it, so every result built here shows in the
     * log.
     */
    public static ManualTestResult forString(String resultString) {
        LOG.i(resultString);
        return new ManualTestResult(resultString);
    }

}
