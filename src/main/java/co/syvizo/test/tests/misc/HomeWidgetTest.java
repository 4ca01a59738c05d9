package co.syvizo.test.tests.misc;

import android.content.Context;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.switches.DevSwitchMisc;
import co.syvizo.test.ManualTestConfiguration;
import co.syvizo.test.core.GenericTestBase;
import co.syvizo.test.core.ManualTest;
import co.syvizo.test.core.ManualTestResult;

public class HomeWidgetTest extends GenericTestBase
        implements ManualTest {

    @Override
    public ManualTestConfiguration setUp(Context context) {
        // Puts the home widget into its testing mode that rotates hints. All of this test's setup
        // happens here, before execute.
        DevSwitches.MISC.adjust(DevSwitchMisc.HomeWidgetAdjustment.Testing_RotateHints);
        return ManualTestConfiguration.create();
    }

    @Override
    public ManualTestResult execute(Context context) {
        return null;
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return false;
    }
}
