/*
 * Sets up a manual test by enabling automatic execution of the Install_TestPacks content switch.
 * It returns a configuration marked both as changing startup and as ensuring packs. execute does
 * nothing and returns an empty result.
 */
package co.syvizo.m.application.test.tests.tts;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.misc.DevSwitchContentData;
import co.syvizo.m.application.test.ManualTestConfiguration;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.ManualTest;
import co.syvizo.m.application.test.core.ManualTestResult;

public class TtsManualTest extends GenericTestBase implements ManualTest {

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    @Override
    public ManualTestConfiguration setUp(Context context) {
        DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_TestPacks);
        return ManualTestConfiguration.create().changesStartup().ensuresPacks();
    }

    @Override
    public ManualTestResult execute(Context context) {
        return ManualTestResult.empty();
    }
}
