/*
 * Manual test that prepares the app through dev switches and then runs an empty test body. setUp
 * asks for the test packs to be installed automatically, adds Vocab to the predefined rounds,
 * points boarding at LockscreenActivity and then disables boarding, and turns sync off. It returns
 * a configuration flagged as changing startup and ensuring packs. Logging for the run is taken
 * from the knowledge-debug filter that getLogFilter supplies.
 */
package co.syvizo.test.tests.alg;

import android.content.Context;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.behavior.activity.CustomStartActivity;
import co.syvizo.a.dev.misc.DevSwitchContentData;
import co.syvizo.a.dev.switches.DevSwitchSync;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.a.log.filters.topics.LogFilterMilu;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.LogicRoundType;
import co.syvizo.alg.activities.LockscreenActivity;
import co.syvizo.test.ManualTestConfiguration;
import co.syvizo.test.core.GenericTestBase;
import co.syvizo.test.core.ManualTest;
import co.syvizo.test.core.ManualTestResult;
import co.syvizo.test.core.TestingLogFilterProvider;

public class KnowledgeManualTest extends GenericTestBase implements ManualTest, TestingLogFilterProvider {

    private static final LLog LOG = LLogImpl.getLogger(KnowledgeManualTest.class);


    @Override
    public ManualTestConfiguration setUp(Context context) {
        DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_TestPacks);
        DevSwitches.MILU.addToPredefinedRounds(LogicRoundType.Vocab);
        // The boarding start activity is set before the boarding feature is disabled, and both
        // calls are made.
        DevSwitches.BOARDING.set(CustomStartActivity.create(context, LockscreenActivity.class));
        DevSwitches.BOARDING.disableFeature();
        DevSwitches.SYNC.adjust(DevSwitchSync.SyncServiceMode.Disabled);

        return ManualTestConfiguration.create().changesStartup().ensuresPacks();
    }

    @Override
    public ManualTestResult execute(Context context) {

        startTestExecution(context);

        // The result is empty regardless of what startTestExecution does.
        return ManualTestResult.empty();
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        // Returns true, which opts this test out of the standard dev-switch test setup; setUp does
        // its own switch configuration instead.
        return true;
    }

    @Override
    public LogFilter_Base getLogFilter() {
        return LogFilterMilu.forKnowledgeDebug();
    }

    /**
     * The method only logs its own entry and does no test work yet.
     */
    private void startTestExecution(Context context) {

        LOG.fCall("startTestExecution");

    }
}
