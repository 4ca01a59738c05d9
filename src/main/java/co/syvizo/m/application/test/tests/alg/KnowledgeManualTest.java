/*
 * Sets up a manual test that installs the test packs and sets the custom start to the lock screen
 * activity, then disables that start feature. setUp changes three dev switches in a fixed order
 * and returns a configuration marked as changing startup and ensuring packs. The class answers
 * true to preventDevSwitchTestSetup. execute only logs a verbose line through startTestExecution
 * and returns an empty result.
 */
package co.syvizo.m.application.test.tests.alg;

import android.content.Context;

import co.syvizo.m.alg.activities.LockscreenActivity;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.behavior.activity.CustomStartActivity;
import co.syvizo.m.application.dev.misc.DevSwitchContentData;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.ManualTestConfiguration;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.ManualTest;
import co.syvizo.m.application.test.core.ManualTestResult;

public class KnowledgeManualTest extends GenericTestBase implements ManualTest {
    // ------------------------------------------------------
    // Member
    // ------------------------------------------------------
    private static final LLog LOG = LLogImpl.getLogger(KnowledgeManualTest.class, true);

    // ------------------------------------------------------
    // Methods
    // ------------------------------------------------------

    @Override
    public ManualTestConfiguration setUp(Context context) {
        DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_TestPacks);
        // The lock screen target is stored on CUSTOM_START before the feature is disabled on the
        // same switch, so the target stays set while the feature is off.
        DevSwitches.CUSTOM_START.set(CustomStartActivity.create(context, LockscreenActivity.class));
        DevSwitches.CUSTOM_START.disableFeature();


        // The flags declare that this test alters startup and depends on installed packs.
        return ManualTestConfiguration.create()
                .changesStartup()
                .ensuresPacks();
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    // ------------------------------------------------------
    // Execution
    // ------------------------------------------------------

    private void startTestExecution(Context context) {
        LOG.v("startTestExecution");
    }

    @Override
    public ManualTestResult execute(Context context) {
        // Nothing is checked during execution, so the result is always empty.
        startTestExecution(context);
        return ManualTestResult.empty();
    }


}
