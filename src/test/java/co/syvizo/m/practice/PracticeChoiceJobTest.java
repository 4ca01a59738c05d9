/*
 * Robolectric test of PracticeChoiceActivity's three starts: for a section, for a pack and with no
 * argument, each from a blank home activity. For each recorded intent, choose builds the choice
 * screen, presses a button, checks which practice screen started and that the choice screen
 * finishes, then builds that practice screen. setUp runs AsyncTasks inline, makes US available to
 * the TextToSpeech shadow and creates TtsSystemWrapper before any screen exists.
 */
package co.syvizo.m.practice;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.home.activities.PracticeChoiceActivity;
import co.syvizo.m.practice.types.listen.ListenAndTypeActivity;
import co.syvizo.m.practice.types.typein.activities.TypeInActivity;
import co.syvizo.m.tts.TtsSystemWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice choice (a pack's PLAY, a section's practice, or all packs) starts type-in and
 * listen-and-type, and each opens on the chosen words.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeChoiceJobTest {

    @Before
    public void setUp() {
        ShadowLooper.idleMainLooper();
        PracticeFixtures.runAsyncTasksInline();
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TtsSystemWrapper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Taps the button on the choice screen and builds the practice screen it starts. */
    private static <T extends Activity> T choose(Intent choice, int button, Class<T> practice) {
        // A fresh choice screen is built from the same intent on every call, so one intent serves
        // both buttons.
        PracticeChoiceActivity screen = Robolectric.buildActivity(PracticeChoiceActivity.class, choice).setup().get();
        screen.findViewById(button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(practice.getName(), started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        T activity = Robolectric.buildActivity(practice, started).setup().get();
        // Lets the practice screen load its words before it is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void typeInAndListenStartForASectionAPackAndAll() {
        // Pack 951 holds two items, whose questions are "red" and "blue".
        Pack pack = PracticeFixtures.installPack(951, "Colours", "rot", "red", "blau", "blue");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The three starts queue three intents, read back below in this order: section, pack, all.
        PracticeChoiceActivity.start(home, Pack_SectionDao.tryFindFirstSectionFor(pack));
        PracticeChoiceActivity.start(home, pack);
        PracticeChoiceActivity.start(home);
        for (int i = 0; i < 3; i++) {
            Intent choice = shadowOf(home).getNextStartedActivity();
            TypeInActivity typeIn = choose(choice, R.id.activity_practice_choice_startTypeInBtn, TypeInActivity.class);
            String question = ((TextView) typeIn.findViewById(R.id.keyboard_game_layout_textExercise)).getText().toString();
            // The message carries the start's index and the question shown.
            assertTrue(i + ": " + question, Arrays.asList("red", "blue").contains(question));
            // The listen-and-type screen is checked only by choose itself.
            choose(choice, R.id.activity_practice_choice_startListenAndTypeBtn, ListenAndTypeActivity.class);
        }
    }
}
