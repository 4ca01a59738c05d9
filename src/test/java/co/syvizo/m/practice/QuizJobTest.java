/*
 * Robolectric tests that drive a pack quiz from start to finish. Each test installs a pack through
 * PracticeFixtures and asks PracticeCoordinator to start a quiz for the pack's scope from a blank
 * host activity. play then builds the started QuizActivity, answers every round by sliding the
 * option view whose option is correct, and builds QuizResultsActivity from the intent that follows
 * the last round. setUp must run before each test so that packScreen exists to receive the first
 * started intent, and score reads the results text that the assertions compare.
 */
package co.syvizo.m.practice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.options.OptionInteractionType;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.quiz.activities.QuizActivity;
import co.syvizo.m.practice.types.quiz.activities.QuizResultsActivity;
import co.syvizo.m.practice.types.quiz.share.strategy.QuizResultShareImageStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A quiz on a pack, started as the pack screen starts it: each answered round is stored, and
 * after the last one the results screen shows the score of that quiz only and shares it with the
 * pack's image; replay starts the quiz again, and a results screen without a quiz behind it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizJobTest {

    /**
     * Blank activity acting as the pack screen; the quiz is started from it, so its shadow holds
     * the quiz intent that each test reads first.
     */
    private Activity packScreen;

    @Before
    public void setUp() {
        // Runs whatever is still pending on the main looper before the test builds any screen.
        ShadowLooper.idleMainLooper();
        PracticeFixtures.runAsyncTasksInline();
        packScreen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The option view that shows the round's right answer. */
    private static OptionViewBase rightOption(View view) throws Exception {
        // Depth-first search; an OptionViewBase is treated as a leaf and its option field is read
        // by reflection.
        if (view instanceof OptionViewBase) {
            Field option = OptionViewBase.class.getDeclaredField("option");
            option.setAccessible(true);
            // The view is returned only when its option is marked correct; null lets the search go
            // on to the siblings.
            return ((UiOptionBase) option.get(view)).isCorrect ? (OptionViewBase) view : null;
        }
        // The condition fails at once for a view that is not a ViewGroup, so plain views yield
        // null, and the first correct option in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            OptionViewBase found = rightOption(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays the started quiz to its end; sliding the right answer answers each round. */
    private static QuizResultsActivity play(Intent started, int rounds) throws Exception {
        // Fails early if the given intent does not target the quiz screen.
        assertEquals(QuizActivity.class.getName(), started.getComponent().getClassName());
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started).setup().get();
        // Lets the quiz post its first round before the option views are searched.
        ShadowLooper.idleMainLooper();
        Intent results = null;
        for (int round = 0; round < rounds; round++) {
            // Checked at the top of each pass, so with rounds = 3 a results intent may appear only
            // after the third slide; one that appears earlier fails here on the next pass.
            assertNull("no results before the last round", results);
            // If no correct option is found, rightOption returns null and this call throws
            // NullPointerException.
            rightOption(quiz.findViewById(R.id.both_puzzleViewScreen)).stateSlided(OptionInteractionType.SLIDED_RIGHT);
            ShadowLooper.idleMainLooper();
            // Read from the application's shadow rather than the quiz's; it stays null until the
            // quiz starts the results screen.
            results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Throws NullPointerException if no intent arrived after the final round.
        assertEquals(QuizResultsActivity.class.getName(), results.getComponent().getClassName());
        return Robolectric.buildActivity(QuizResultsActivity.class, results).setup().get();
    }

    /**
     * Score text as "right/total", for example "3/3" after three right answers.
     */
    private static String score(QuizResultsActivity results) {
        return ((TextView) results.findViewById(R.id.vocab_result_rounds_results)).getText().toString();
    }

    @Test
    public void answeredRoundsAreStoredAndTheResultsShowTheScore() throws Exception {
        Pack pack = PracticeFixtures.installPack(801, "Animals", "Hund", "dog", "Katze", "cat", "Maus", "mouse");
        // Taken before the quiz, so the assertion checks the increase and rounds stored earlier do
        // not matter.
        long before = RoundDao.getCountForMode(PuzzleMode.PRACTICE);

        PracticeCoordinator.startQuizForScope(packScreen, ScopeFactory.createFor(pack));
        QuizResultsActivity results = play(shadowOf(packScreen).getNextStartedActivity(), 3);

        // Three word pairs give three rounds, each stored in PRACTICE mode, so the count becomes
        // before + 3.
        assertEquals(before + 3, RoundDao.getCountForMode(PuzzleMode.PRACTICE));
        assertEquals("3/3", score(results));
    }

    @Test
    public void theResultsOfAPackQuizAreSharedWithThePacksImage() throws Exception {
        Pack pack = PracticeFixtures.installPack(804, "Fruit", "Apfel", "apple", "Birne", "pear");
        PracticeCoordinator.startQuizForScope(packScreen, ScopeFactory.createFor(pack));
        QuizResultsActivity results = play(shadowOf(packScreen).getNextStartedActivity(), 2);

        // Looked up by its name at run time, so renaming createShareStrategy breaks this test only
        // when it runs.
        QuizResultShareImageStrategy share = ReflectionHelpers.callInstanceMethod(results, "createShareStrategy");
        assertEquals(QuizResultShareImageStrategy.Type.ImagePack, share.getType());
    }

    @Test
    public void replayStartsTheQuizAgainAndItsResultsCountOnlyItsOwnRounds() throws Exception {
        Pack pack = PracticeFixtures.installPack(802, "Colours", "rot", "red", "blau", "blue");
        PracticeCoordinator.startQuizForScope(packScreen, ScopeFactory.createFor(pack));
        QuizResultsActivity first = play(shadowOf(packScreen).getNextStartedActivity(), 2);

        // The replay button finishes the first results screen and starts the new quiz from it, so
        // the next intent is read from first's shadow.
        first.findViewById(R.id.a31_a32_replay).performClick();
        assertTrue(first.isFinishing());
        // Two more right answers must read "2/2" and not "4/4", which shows the first quiz's
        // rounds are not counted.
        assertEquals("2/2", score(play(shadowOf(first).getNextStartedActivity(), 2)));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aLongQuestionIsShownInTheSmallerQuestionFont() throws Exception {
        // Both questions are long phrases, so whichever round comes first shows a long question.
        Pack pack = PracticeFixtures.installPack(803, "Phrases", "Guten Morgen zusammen", "good morning to you", "Gute Nacht zusammen", "good night to you all");
        PracticeCoordinator.startQuizForScope(packScreen, ScopeFactory.createFor(pack));
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, shadowOf(packScreen).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        TextView question = (TextView) quiz.findViewById(R.id.view_puzzle_view_group_vocab_ls_exercise);
        // A tolerance of half a pixel absorbs float rounding of the xhdpi dimension.
        assertEquals(quiz.getResources().getDimension(R.dimen.font_puzzle_question_min), question.getTextSize(), 0.5f);
    }

    @Test
    public void resultsWithoutAQuizCloseThemselves() {
        // Built with a default intent that carries no quiz, so the screen must already be
        // finishing when setup returns.
        assertTrue(Robolectric.buildActivity(QuizResultsActivity.class).setup().get().isFinishing());
    }
}
