/*
 * Manual timing test that installs either the math or the vocabulary pack, depending on the
 * behaviour passed to the constructor. setUp also disables boarding and installs a special log
 * filter that admits only timing scenarios. It returns a configuration flagged as changing startup
 * and ensuring packs. execute only logs and returns an empty result.
 */
package co.syvizo.test.tests.alg;

import android.content.Context;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.misc.DevSwitchContentData;
import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.filters.LogScenario;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.a.log.filters.special.LogFilter_None;
import co.syvizo.a.log.filters.special.LogFilter_Special;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.test.ManualTestConfiguration;
import co.syvizo.test.core.GenericTestBase;
import co.syvizo.test.core.ManualTest;
import co.syvizo.test.core.ManualTestResult;
import co.syvizo.test.core.TestingLogFilterProvider;

public class TimerManualTest extends GenericTestBase implements ManualTest, TestingLogFilterProvider {

    private static final LLog LOG = LLogImpl.getLogger(TimerManualTest.class);

    /**
     * Fixed at construction and read only in setUp, where it selects which content pack is
     * auto-installed.
     */
    private final TestBehavior testBehavior;

    public TimerManualTest(TestBehavior testBehavior) {
        this.testBehavior = testBehavior;
    }

    public static enum TestBehavior {
        UseMathPack,
        UseVocabPack
    }

    @Override
    public ManualTestConfiguration setUp(Context context) {
        LOG.i("setUp() - " + testBehavior);

        // There is no default branch, so each enum constant needs its own case. A null
        // testBehavior makes this switch throw a NullPointerException.
        switch (testBehavior) {
            case UseMathPack:
                DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_Math);
                break;
            case UseVocabPack:
                DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_Vocab);
                break;
        }

        LOG.w("Disable boarding for test");
        DevSwitches.BOARDING.disableFeature();

        LOG.w("Setting up log system");
        // The new filter is registered and then narrowed. excludeAll runs before include, so the
        // timing scenarios are the only ones it is told to admit.
        LogFilter_Special logFilterInstance = LogFilter_Special.create();
        ConstantsLogging.setLogFilter(logFilterInstance);
        logFilterInstance.excludeAll();
        logFilterInstance.include(LogScenario.timings());

        return ManualTestConfiguration.create().changesStartup().ensuresPacks();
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
        // This LogFilter_None instance is separate from the timing filter that setUp registers
        // through ConstantsLogging.
        return LogFilter_None.create();
    }

    private void startTestExecution(Context context) {

        LOG.fCall("startTestExecution");

    }
}
