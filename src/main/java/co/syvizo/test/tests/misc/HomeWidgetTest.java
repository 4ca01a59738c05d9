/*
 * Manual test whose setup switches the home widget dev switch to the rotating-hints testing
 * adjustment and returns a default configuration. execute does nothing and returns null, so
 * callers get no result object.
 */
package co.syvizo.test.tests.misc;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.switches.DevSwitchMisc;
import co.syvizo.m.application.test.ManualTestConfiguration;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.ManualTest;
import co.syvizo.m.application.test.core.ManualTestResult;

public class HomeWidgetTest extends GenericTestBase
        implements ManualTest {

    @Override
    public ManualTestConfiguration setUp(Context context) {
        DevSwitches.MISC.adjust(DevSwitchMisc.HomeWidgetAdjustment.Testing_RotateHints);
        return ManualTestConfiguration.create();
    }

    @Override
    public ManualTestResult execute(Context context) {
        return null;
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        // Returning false does not ask for the dev-switch test setup to be skipped.
        return false;
    }
}
