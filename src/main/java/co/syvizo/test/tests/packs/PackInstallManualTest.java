/*
 * Prepares a manual test of the pack install dialog by changing global dev switches and logging
 * before startup; execute itself only logs a call and returns an empty result. setUp queues the
 * uninstall-all content command, turns boarding off and installs the extended pack-install log
 * filter. It returns a configuration marked as changing startup.
 */
package co.syvizo.test.tests.packs;

import android.content.Context;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.misc.DevSwitchContentCommand;
import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.a.log.filters.special.LogFilter_None;
import co.syvizo.a.log.filters.topics.LogFilterGetPacks;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.test.ManualTestConfiguration;
import co.syvizo.test.core.GenericTestBase;
import co.syvizo.test.core.ManualTest;
import co.syvizo.test.core.ManualTestResult;
import co.syvizo.test.core.TestingLogFilterProvider;

/**
 * Tests flow in pack install dialog
 */
public class PackInstallManualTest extends GenericTestBase implements ManualTest, TestingLogFilterProvider {

    private static final LLog LOG = LLogImpl.getLogger(PackInstallManualTest.class);

    @Override
    public ManualTestConfiguration setUp(Context context) {
        LOG.fCall("setUp()");

        // Enables the UninstallAll content command, so the dialog flow starts from a state where
        // packs are uninstalled.
        DevSwitches.CONTENT.enable(DevSwitchContentCommand.UninstallAll);

        LOG.w("Disable boarding for test");
        DevSwitches.BOARDING.disableFeature();

        LOG.w("Setting up log system");
        LogFilterGetPacks logFilterInstance = LogFilterGetPacks.create(LogFilterGetPacks.Variant.PackInstall_Extended);
        // Sets the global log filter directly. getLogFilter returns a separate none filter, so the
        // filter offered to the test framework and this global one differ.
        ConstantsLogging.setLogFilter(logFilterInstance);

        return ManualTestConfiguration.create().changesStartup();
    }

    @Override
    public ManualTestResult execute(Context context) {
        startTestExecution(context);
        return ManualTestResult.empty();
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    @Override
    public LogFilter_Base getLogFilter() {
        return LogFilter_None.create();
    }

    private void startTestExecution(Context context) {
        LOG.fCall("startTestExecution");



    }
}
