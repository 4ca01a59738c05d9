/*
 * Sets up a manual test that picks one content pack to auto-execute from the TestBehavior given at
 * construction, then disables the custom start feature. setUp logs the chosen behavior, applies
 * the matching content switch, turns off CUSTOM_START and returns a configuration marked as
 * changing startup and ensuring packs. execute only logs a verbose line and returns an empty
 * result.
 */
package co.syvizo.m.application.test.tests.alg;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.misc.DevSwitchContentData;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.ManualTestConfiguration;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.ManualTest;
import co.syvizo.m.application.test.core.ManualTestResult;

public class TimerManualTest extends GenericTestBase implements ManualTest {
    // ------------------------------------------------------
    // Member
    // ------------------------------------------------------
    private static final LLog LOG = LLogImpl.getLogger(TimerManualTest.class, true);
    /**
     * Fixed at construction and read only by setUp to choose the pack.
     */
    private final TestBehavior testBehavior;

    // ------------------------------------------------------
    // Constructor
    // ------------------------------------------------------
    public TimerManualTest(TestBehavior testBehavior) {
        this.testBehavior = testBehavior;
    }

    // ------------------------------------------------------
    // Methods
    // ------------------------------------------------------

    @Override
    public ManualTestConfiguration setUp(Context context) {
        LOG.i("setUp() - " + testBehavior);
        // Each enum value maps to one install switch: UseMathPack gives Install_Math and
        // UseVocabPack gives Install_Vocab. A null behavior makes the switch throw a
        // NullPointerException before any switch is changed.
        switch (testBehavior) {
            case UseMathPack:
                DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_Math);
                break;
            case UseVocabPack:
                DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_Vocab);
                break;
        }

        LOG.warn_develop("Disable boarding for test");
        // This runs for both behaviors, after the pack switch has been set.
        DevSwitches.CUSTOM_START.disableFeature();

        return ManualTestConfiguration.create()
                .changesStartup()
                .ensuresPacks();
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }


    /**
     * Any new value added here falls through the switch without enabling a pack.
     */
    public enum TestBehavior {
        UseMathPack,
        UseVocabPack
    }

    // ------------------------------------------------------
    // Execution
    // ------------------------------------------------------

    private void startTestExecution(Context context) {
        LOG.v("startTestExecution");
    }

    /**
     * No checks are done, so every run returns an empty result.
     */
    @Override
    public ManualTestResult execute(Context context) {
        startTestExecution(context);
        return ManualTestResult.empty();
    }
}
