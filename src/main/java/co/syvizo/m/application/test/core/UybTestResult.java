/*
 * Factories for JUnit TestResult values. Both log and return a new, empty TestResult, and the
 * message passed to forErrorStringBasedTest is not recorded in it.
 */
package co.syvizo.m.application.test.core;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import junit.framework.TestResult;

public class UybTestResult {

    private static final LLog LOG = LLogImpl.getLogger(UybTestResult.class, true);

    public static TestResult noFail() {
        LOG.v("NOT IMPLEMENTED YET");
        return new TestResult();
    }

    public static TestResult forErrorStringBasedTest(String message) {
        LOG.e("NOT IMPLEMENTED YET");
        return new TestResult();
    }
}
