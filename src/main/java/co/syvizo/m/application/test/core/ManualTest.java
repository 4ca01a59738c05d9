package co.syvizo.m.application.test.core;

import android.content.Context;

import co.syvizo.m.application.test.ManualTestConfiguration;

/**
 * Set up in UybTestRunner.setUp before feature tests; the runner discards the returned
 * configuration.
 */
public interface ManualTest extends BaseTest {

    /**
     * @return The requested setup, create at least an empty {@link ManualTestConfiguration}
     */
    ManualTestConfiguration setUp(Context context);

    /**
     * Will execute the test.
     */
    ManualTestResult execute(Context context);

}
