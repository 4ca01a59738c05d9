package co.syvizo.test.core;

import android.content.Context;

import junit.framework.TestResult;

/**
 * These test will not return a exception when failing,
 * They will return a result with some kind of indicator as to why they failed
 */
public interface FeatureTest extends BaseTest {

    /**
     * Called by UybTestRunner.setUp before execute, unless the runner is limited to other classes.
     */
    void setUp(Context context);

    TestResult execute(Context context);


}
