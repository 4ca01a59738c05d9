/*
 * Runs a TTS connection test. execute stores the context and dispatches on currentState. In both
 * handled states initTts creates a TTS system with this object as its connection listener and
 * blocks on a single-count latch until a connection callback reports success or failure. The latch
 * message becomes an error string, replaced by the no-error value on success, and that string is
 * turned into the test result. For the other states no case matches, so the result stays the
 * no-error value.
 */
package co.syvizo.test.tests.tts;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.LatchWrapper;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.tts.TTS;
import co.syvizo.m.tts.TtsSystem;
import co.syvizo.m.tts.TtsSystemImpl;
import co.syvizo.m.application.test.core.FeatureTest;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.UybTestResult;

import junit.framework.TestResult;

/**
 * Full comprehensive test suite that tests TTS feature from TTS manager to TTS context to TTS UI.
 */
public class TtsIntegrationTest extends GenericTestBase implements FeatureTest, TTS.Connection {

    private static final LLog LOG = LLogImpl.getLogger(TtsIntegrationTest.class);

    /**
     * Selects which step executeTest runs; it starts at Pre_Init, which moves to Initialized and
     * runs initTts.
     */
    private TtsUnitTestState currentState = TtsUnitTestState.Pre_Init;
    private Context context;
    private TtsSystem ttsSystem;

    /**
     * Shared between initTts, which waits on it, and the three connection callbacks, which release
     * it with a success or failure message.
     */
    private final LatchWrapper latchWrapper = LatchWrapper.singleCount();

    public TtsIntegrationTest() {
        super();
    }

    @Override
    public void setUp(Context context) {
    }

    @Override
    public TestResult execute(Context context) {
        this.context = context;
        return executeTest();
    }

    private TestResult executeTest() {
        UybTestResult result;

        // The default for states with no case below, which yields a passing result.
        String resultForCurrentTest = StringUtils.NO_ERROR_VALUE;
        switch (currentState) {
            case Pre_Init:
                // Advancing before initTts means a second execute call takes the Initialized
                // branch, which runs initTts again.
                currentState = TtsUnitTestState.Initialized;
                resultForCurrentTest = initTts();
                break;

            case Initialized:
                resultForCurrentTest = initTts();
                break;
        }

        result = UybTestResult.forErrorStringBasedTest(resultForCurrentTest);

        return result;
    }

    private String initTts() {
        ttsSystem = TtsSystemImpl.create(context, this);

        // Blocks until a connection callback sets the latch, then returns the message that
        // callback passed in.
        String result = latchWrapper.waitForResult();

        if (latchWrapper.wasFailure()) {
            LOG.fCallResult("initTts", result);
        } else {
            LOG.i("success: " + result);
            // On success the callback message is only logged and is replaced by the no-error
            // value, so only a failure carries text into the result.
            result = StringUtils.NO_ERROR_VALUE;
        }

        return result;
    }


    @Override
    public void onConnectionSuccess() {
        latchWrapper.actionDidSucceed("onConnectionSuccess");
    }

    @Override
    public void onConnectionFailed() {
        latchWrapper.actionDidFail("onConnectionFailed");
    }

    @Override
    public void onErrorWhileConnection(String s) {
        latchWrapper.actionDidFail(s);
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    public enum TtsUnitTestState {
        Pre_Init,
        Initialized,
        TTS_SetupOk,
        Speaking,
        Finished
    }


}
