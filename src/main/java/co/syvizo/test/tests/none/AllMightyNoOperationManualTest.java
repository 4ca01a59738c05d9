/*
 * A manual test that does no work of its own. setUp narrows the runner to this class and returns a
 * default configuration, execute returns an empty result, and getLogFilter supplies a filter
 * covering all log topics.
 */
package co.syvizo.test.tests.none;

import android.content.Context;

import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.test.ManualTestConfiguration;
import co.syvizo.test.core.ManualTest;
import co.syvizo.test.core.ManualTestResult;
import co.syvizo.test.core.TestingLogFilterProvider;
import co.syvizo.test.core.UybTestRunner;

/**
 * A ManualTest that uses all log topics and does nothing
 */
public class AllMightyNoOperationManualTest implements ManualTest, TestingLogFilterProvider {


    @Override
    public ManualTestConfiguration setUp(Context context) {
        // Passes this class to the shared runner's limitTestsTo, so the run is narrowed to this
        // test alone.
        UybTestRunner.getInstance().limitTestsTo(AllMightyNoOperationManualTest.class);
        return ManualTestConfiguration.create();
    }

    @Override
    public ManualTestResult execute(Context context) {
        return ManualTestResult.empty();
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    @Override
    public LogFilter_Base getLogFilter() {
        return new LogFilter_All();
    }

}
