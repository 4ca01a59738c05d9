/*
 * Test run by hand; UybTestRunner.setUp calls its setUp and UybTestRunner.execute calls its
 * execute.
 */
package co.syvizo.test.core;

import android.content.Context;

import co.syvizo.test.ManualTestConfiguration;

public interface ManualTest extends BaseTest {

    ManualTestConfiguration setUp(Context context);


    ManualTestResult execute(Context context);




}
