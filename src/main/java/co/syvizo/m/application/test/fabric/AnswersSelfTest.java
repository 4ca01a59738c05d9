/*
 * A feature self-test that sends one custom event through the Crashlytics Answers client and then
 * reports success. It checks no outcome of the send. setUp does nothing, execute sends the event
 * and returns UybTestResult.noFail(), and preventDevSwitchTestSetup returns false.
 */
package co.syvizo.m.application.test.fabric;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.FeatureTest;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.UybTestResult;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import junit.framework.TestResult;

public class AnswersSelfTest extends GenericTestBase implements FeatureTest {

    private static final LLog LOG = LLogImpl.getLogger(AnswersSelfTest.class, true);

    private void sendEvent() {
        LOG.v("trySend");
        // The event name is the runtime class's simple name plus "_SimpleEvent", for example
        // AnswersSelfTest_SimpleEvent for this class.
        CustomEvent simpleEvent = new CustomEvent(getClass().getSimpleName() + "_SimpleEvent");
        Answers.getInstance().logCustom(simpleEvent);
    }


    @Override
    public void setUp(Context context) {
    }

    @Override
    public TestResult execute(Context context) {

        this.sendEvent();

        return UybTestResult.noFail();
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return false;
    }
}
