/*
 * Sets up a manual TTS test through dev switches before startup. It auto-installs the test packs
 * and sets boarding to a TTS test start activity. The numeric argument of that activity depends on
 * whether the local device is identified as KnownDevice.CR. The configuration reports that startup
 * changes and that packs are ensured; execute returns an empty result.
 */
package co.syvizo.test.tests.tts;

import android.content.Context;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.behavior.activity.CustomStartActivity_TtsTest;
import co.syvizo.a.dev.misc.DevSwitchContentData;
import co.syvizo.a.log.data.storage.model.LogDevice;
import co.syvizo.m.environment.KnownDevice;
import co.syvizo.test.ManualTestConfiguration;
import co.syvizo.test.core.GenericTestBase;
import co.syvizo.test.core.ManualTest;
import co.syvizo.test.core.ManualTestResult;

/**
 * Tests intended use case of tts, means use manual boarding to feed the user TTS questions.
 */
public class TtsManualTest extends GenericTestBase implements ManualTest {

    @Override
    public ManualTestConfiguration setUp(Context context) {
        DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_TestPacks);

        // The device check picks between the two start-activity arguments; any device other than
        // KnownDevice.CR gets the second one.
        if(LogDevice.getLocalDevice(context).getKnownDeviceIdent() == KnownDevice.CR) {
            DevSwitches.BOARDING.set(new CustomStartActivity_TtsTest(context, 68060));
        } else {
            DevSwitches.BOARDING.set(new CustomStartActivity_TtsTest(context, 68061));
        }

        return ManualTestConfiguration.create().changesStartup().ensuresPacks();
    }

    @Override
    public ManualTestResult execute(Context context) {
        return ManualTestResult.empty();
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }
}
