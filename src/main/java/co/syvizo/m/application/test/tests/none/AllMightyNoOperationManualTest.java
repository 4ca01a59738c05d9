/*
 * Acts as a manual test that narrows the test runner to itself during setup and does nothing when
 * executed, returning an empty result.
 */
package co.syvizo.m.application.test.tests.none;

import android.content.Context;

import co.syvizo.m.application.test.ManualTestConfiguration;
import co.syvizo.m.application.test.core.ManualTest;
import co.syvizo.m.application.test.core.ManualTestResult;
import co.syvizo.m.application.test.core.UybTestRunner;

public class AllMightyNoOperationManualTest implements ManualTest {

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    @Override
    public ManualTestConfiguration setUp(Context context) {
        // Called on every setUp, with this class as the only one named.
        UybTestRunner.getInstance().limitTestsTo(AllMightyNoOperationManualTest.class);
        return ManualTestConfiguration.create();
    }

    @Override
    public ManualTestResult execute(Context context) {
        return ManualTestResult.empty();
    }
}
