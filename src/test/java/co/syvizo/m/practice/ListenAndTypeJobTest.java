/*
 * Robolectric tests that install a pack through PracticeFixtures, start ListenAndTypeActivity
 * through PracticeCoordinator.startListenAndType from a blank activity, and build the screen from
 * the intent it started. setUp makes AsyncTasks run inline, makes US and German available to the
 * TextToSpeech shadow, and creates TtsSystemWrapper before any screen exists. connectEngine then
 * reports the engine as connected, and waitUntil polls until something has been spoken. Stored
 * rounds are counted in the checkpoint round DAO before and after answering.
 */
package co.syvizo.m.practice;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.listen.ListenAndTypeActivity;
import co.syvizo.m.tts.TtsSystemWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listen-and-type on a pack: the answer of the first round is spoken in its own language through
 * Android's TextToSpeech (Robolectric's engine), and the answer typed after hearing it is judged
 * and stored; started again with every word answered, the screen closes, also on the last scope
 * after a wrong answer (its items already loaded, the wrong one checked).
 */
@RunWith(RobolectricTestRunner.class)
public class ListenAndTypeJobTest {

    @Before
    public void setUp() {
        // Runs what the app's start posted before the test begins.
        ShadowLooper.idleMainLooper();
        PracticeFixtures.runAsyncTasksInline();
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The packs installed here have German answers (wordLang de), so German must be available
        // for them to be spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        // Creating the wrapper first means its core and engine exist before the screen asks to
        // speak.
        TtsSystemWrapper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ListenAndTypeActivity start(Pack pack) {
        Activity packScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // The scope is built from the pack, as a pack screen passes it.
        PracticeCoordinator.startListenAndType(packScreen, ScopeFactory.createFor(pack));
        Intent started = shadowOf(packScreen).getNextStartedActivity();
        // Also consumes the intent, so a later start reads a fresh one.
        assertEquals(ListenAndTypeActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ListenAndTypeActivity.class, started).setup().get();
    }

    @Test
    public void theSpokenWordTypedInIsJudgedCorrectAndStored() throws Exception {
        // Pack 901 has one item: the question "dog" and the answer "Hund".
        Pack pack = PracticeFixtures.installPack(901, "Animals", "Hund", "dog");
        ListenAndTypeActivity listen = start(pack);
        // Waits for the engine and its Starting state, then reports a successful init.
        ShadowTextToSpeech engine = PracticeFixtures.connectEngine();
        // Speaking happens after init, possibly through background event-bus work, so this polls
        // rather than idling once.
        PracticeFixtures.waitUntil("speech", () -> !engine.getSpokenTextList().isEmpty());
        String heard = engine.getLastSpokenText();
        assertEquals("Hund", heard);
        assertEquals("spoken with the word's own voice", "de", engine.getCurrentLanguage().getLanguage());

        // Counted first so rows stored earlier do not affect the check.
        int before = DaoManager.getPuzzleCheckpointRoundDao().queryForAll().size();
        ((EditText) listen.findViewById(R.id.keyboard_game_input_box_editTextView)).setText(heard);
        listen.findViewById(R.id.keyboard_game_input_box_okButton).performClick();
        // Runs the posted judgement and the storing of the round.
        ShadowLooper.idleMainLooper();

        assertTrue(listen.findViewById(R.id.keyboard_game_result_correct_userAnswerTextView).isShown());
        List<PuzzleKeyboardRound> rounds = DaoManager.getPuzzleCheckpointRoundDao().queryForAll();
        assertEquals(before + 1, rounds.size());
        // The last row is taken as the round just stored.
        assertEquals(PuzzleMode.LISTEN, rounds.get(rounds.size() - 1).getMode());
        assertEquals(PuzzleKeyboardRound.CheckpointResult.Correct, rounds.get(rounds.size() - 1).isCorrect());
        // A second screen on the same pack finishes at once, because its only word is answered.
        assertTrue("nothing left to hear", start(pack).isFinishing());
    }

    @Test
    public void startedAgainAfterAWrongAnswerTheScreenCloses() {
        // A separate pack id, so its items are not shared with pack 901.
        ListenAndTypeActivity listen = start(PracticeFixtures.installPack(902, "Food", "Brot", "bread"));
        ((EditText) listen.findViewById(R.id.keyboard_game_input_box_editTextView)).setText("Katze");
        // "Katze" differs from "Brot", so the app does not decide; it shows the inconclusive
        // result for the learner.
        listen.findViewById(R.id.keyboard_game_input_box_okButton).performClick();
        ShadowLooper.idleMainLooper();
        // The learner marks the answer wrong.
        listen.findViewById(R.id.keyboard_game_result_inconclusive_incorrectButton).performClick();
        ShadowLooper.idleMainLooper();

        // Built with no intent, unlike start, so this pack's scope is never handed to it.
        assertTrue(Robolectric.buildActivity(ListenAndTypeActivity.class).setup().get().isFinishing());
    }
}
