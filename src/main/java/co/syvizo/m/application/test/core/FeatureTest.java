/*
 * Test that is prepared with setUp, then run to produce a JUnit TestResult.
 */
package co.syvizo.m.application.test.core;

import android.content.Context;

import junit.framework.TestResult;

public interface FeatureTest extends BaseTest {

    void setUp(Context context);

    TestResult execute(Context context);

}
