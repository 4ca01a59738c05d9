/*
 * Prepares a manual test that turns off the CUSTOM_START dev switch during setup, then returns an
 * empty result without running anything, and opts out of the default dev-switch test setup.
 */
package co.syvizo.m.application.test.tests.misc;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.ManualTestConfiguration;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.ManualTest;
import co.syvizo.m.application.test.core.ManualTestResult;

public class IosManualTest extends GenericTestBase implements ManualTest {

    private static final LLog LOG = LLogImpl.getLogger(IosManualTest.class, true);

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    @Override
    public ManualTestConfiguration setUp(Context context) {
        // Done in setUp because execute does no work of its own.
        DevSwitches.CUSTOM_START.disableFeature();
        return ManualTestConfiguration.create();
    }

    @Override
    public ManualTestResult execute(Context context) {
        return ManualTestResult.empty();
    }
}
