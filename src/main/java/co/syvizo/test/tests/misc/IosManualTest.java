/*
 * Manual test whose setup disables the sync service and the boarding feature through dev switches.
 * It then runs nothing and returns an empty result, and it supplies a server log filter for the
 * test run.
 */
package co.syvizo.test.tests.misc;

import android.content.Context;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.switches.DevSwitchSync;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.a.log.filters.topics.LogFilterServer;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.test.ManualTestConfiguration;
import co.syvizo.test.core.GenericTestBase;
import co.syvizo.test.core.ManualTest;
import co.syvizo.test.core.ManualTestResult;
import co.syvizo.test.core.TestingLogFilterProvider;

public class IosManualTest extends GenericTestBase
        implements ManualTest, TestingLogFilterProvider
{

    private static final LLog LOG = LLogImpl.getLogger(IosManualTest.class);

    @Override
    public ManualTestConfiguration setUp(Context context) {

        DevSwitches.SYNC.adjust(DevSwitchSync.SyncServiceMode.Disabled);
        DevSwitches.BOARDING.disableFeature();

        return ManualTestConfiguration.create();
    }

    @Override
    public ManualTestResult execute(Context context) {
        return ManualTestResult.empty();
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        // Returns true, unlike the other tests here, requesting that the dev-switch test setup be
        // prevented.
        return true;
    }

    @Override
    public LogFilter_Base getLogFilter() {
        // Log output for this test goes through the server topic filter built for it.
        return LogFilterServer.iosManualTest();
    }
}
