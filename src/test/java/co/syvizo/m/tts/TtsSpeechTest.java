/*
 * Runs the speech path inside one process. TtsSpeakRequest.raise posts a request, TtsSystemWrapper
 * picks it up, and the TextToSpeech shadow records the spoken texts and the current language. The
 * work runs off the test thread, so each step first polls with PracticeFixtures.waitUntil. It then
 * sleeps and drains the main looper so that late callbacks land before the assertions. Languages
 * that have a voice are registered on the shadow before anything is spoken.
 */
package co.syvizo.m.tts;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.practice.PracticeFixtures;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.scheduler.TtsScheduledReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Speech goes through Android's TextToSpeech (Robolectric's engine here): a request is spoken
 * once in its language, a language without a voice is not spoken in it, and the receiver
 * that later decides on shutting the engine down is scheduled.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsSpeechTest {

    /**
     * The shared test Application, set before the test runs.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called only so that the process-wide wrapper exists before any request is raised; its
        // return value is discarded.
        TtsSystemWrapper.getInstance(app);
    }

    /** One test: the wrapper and the bus are process-wide, as on a device. */
    @Test
    public void aRequestIsSpokenOnceAVoicelessLanguageIsNotAndAShutdownCheckIsScheduled() throws Exception {
        // Only German and US English are marked available, so Japanese, used below, has no voice
        // on the shadow engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The request is raised before the engine is connected, and it must still be spoken
        // exactly once after the engine comes up.
        TtsSpeakRequest.raise(new TtsArguments("Hund", Locale.GERMAN));

        // The shadow returned here is the engine that the wrapper uses; its spoken list and
        // current language are read below.
        ShadowTextToSpeech engine = PracticeFixtures.connectEngine();
        PracticeFixtures.waitUntil("speech", () -> !engine.getSpokenTextList().isEmpty());
        // The pause and the looper drain give any duplicate utterance time to arrive, so "spoken
        // once" really checks that the list still holds one entry.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("spoken once", Arrays.asList("Hund"), engine.getSpokenTextList());
        assertEquals(Locale.GERMAN, engine.getCurrentLanguage());

        TtsSpeakRequest.raise(new TtsArguments("\u72ac", Locale.JAPANESE));
        // With no Japanese voice, the engine is expected to settle on US English. Waiting for that
        // marks the request as handled before the check that nothing new was spoken.
        PracticeFixtures.waitUntil("the engine back on English", () -> Locale.US.equals(engine.getCurrentLanguage()));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("nothing spoken without a Japanese voice", Arrays.asList("Hund"), engine.getSpokenTextList());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm evaluation = alarms.getNextScheduledAlarm();
        assertNotNull("a shutdown evaluation is scheduled", evaluation);
        // The alarm's PendingIntent is unwrapped to the intent it will send, which must target
        // TtsScheduledReceiver.
        Intent task = shadowOf(evaluation.operation).getSavedIntent();
        assertEquals(TtsScheduledReceiver.class.getName(), task.getComponent().getClassName());
    }
}
