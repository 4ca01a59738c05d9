/*
 * Defines a pack install manual test. Its setup logs, turns off the CUSTOM_START dev switch and
 * flags the configuration as changing startup. execute runs startTestExecution, which only logs,
 * and then returns an empty result.
 */
package co.syvizo.m.application.test.tests.packs;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.ManualTestConfiguration;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.ManualTest;
import co.syvizo.m.application.test.core.ManualTestResult;

public class PackInstallManualTest extends GenericTestBase implements ManualTest {

    private static final LLog LOG = LLogImpl.getLogger(PackInstallManualTest.class, true);

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    @Override
    public ManualTestConfiguration setUp(Context context) {
        LOG.v("setUp()");
        LOG.warn_develop("Disable boarding for test");
        DevSwitches.CUSTOM_START.disableFeature();
        // changesStartup marks the returned configuration, unlike IosManualTest, which disables
        // the same switch but returns the plain configuration.
        return ManualTestConfiguration.create().changesStartup();
    }

    private void startTestExecution(Context context) {
        LOG.v("startTestExecution");
    }

    @Override
    public ManualTestResult execute(Context context) {
        startTestExecution(context);
        return ManualTestResult.empty();
    }

}
