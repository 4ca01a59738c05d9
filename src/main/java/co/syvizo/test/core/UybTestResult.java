/*
 * Both factories log a message and return a new JUnit TestResult with nothing recorded in it,
 * whatever failures string is passed.
 */
package co.syvizo.test.core;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import junit.framework.TestResult;

public class UybTestResult {

    private static final LLog LOG = LLogImpl.getLogger(UybTestResult.class);

    public static TestResult forErrorStringBasedTest(String failures) {
        LOG.e("NOT IMPLEMENTED YET");
        return new TestResult();
    }

    public static TestResult noFail() {
        LOG.v("NOT IMPLEMENTED YET");
        return new TestResult();
    }
}
