/*
 * Feature test that initializes bug tracking in setUp, then in execute sends one Answers custom
 * event and reports a result with no failure. The event name is built from the runtime class, so a
 * subclass reports under its own name.
 */
package co.syvizo.test.fabric;

import android.content.Context;

import co.syvizo.m.application.bugtracking.UybBugTracking;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.FeatureTest;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.UybTestResult;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import junit.framework.TestResult;

public class FabricSelfTests extends GenericTestBase implements FeatureTest {

    private static final LLog LOG = LLogImpl.getLogger(FabricSelfTests.class);

    @Override
    public void setUp(Context context) {
        UybBugTracking.init(context);
    }

    @Override
    public TestResult execute(Context context) {

        sendEvent();

        return UybTestResult.noFail();
    }

    private void sendEvent() {
        LOG.fCall("sendEvent");
        // The name is the simple class name plus "_SimpleEvent", e.g.
        // "FabricSelfTests_SimpleEvent".
        Answers.getInstance().logCustom(new CustomEvent(this.getClass().getSimpleName() + "_SimpleEvent"));
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return false;
    }
}
