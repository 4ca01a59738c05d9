package co.syvizo.m.practice;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.init.FreshStart;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeDismissState;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.study.activities.StudyActivity;
import co.syvizo.m.practice.types.study.data.StudyItemSwipe;
import co.syvizo.m.practice.types.study.events.StudySwipeEvent;
import co.syvizo.m.practice.types.typein.activities.TypeInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Practice on a pack, started as the pack screens start it: study sorts the cards by swipes, and
 * type-in judges the typed answer (an exact answer is correct, any other one is left to the
 * learner) and stores each round.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

    private Activity packScreen;
    private Pack pack;

    @Before
    public void setUp() throws Exception {
        FreshStart.run();
        ShadowLooper.idleMainLooper();
        PracticeFixtures.runAsyncTasksInline();
        pack = PracticeFixtures.installPack(701, "Animals", "Hund", "dog", "Katze", "cat");
        packScreen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent started(Class<?> activity) {
        Intent intent = shadowOf(packScreen).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void studyShowsThePackAndASwipeRightDismissesTheCard() {
        PracticeCoordinator.startStudy(packScreen, pack);
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, started(StudyActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Animals", ((TextView) study.findViewById(R.id.practice_header_view_scopeTitle)).getText().toString());
        Scope scope = ScopeFactory.getLast();
        assertEquals(ScopeDismissState.NONE, scope.getDismissedState());

        StudySwipeEvent.raise(0, StudyItemSwipe.RIGHT);
        ShadowLooper.idleMainLooper();
        ScopeDismissState state = scope.getDismissedState();
        assertEquals(ScopeDismissState.SOME, state);
        assertEquals(1, state.dismissed);
    }

    private TypeInActivity typeIn() {
        PracticeCoordinator.startTypeInActivity(packScreen, ScopeFactory.createFor(pack));
        TypeInActivity typeIn = Robolectric.buildActivity(TypeInActivity.class, started(TypeInActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return typeIn;
    }

    private static void answer(TypeInActivity typeIn, boolean right) {
        String question = ((TextView) typeIn.findViewById(R.id.keyboard_game_layout_textExercise)).getText().toString();
        String answer = question.equals("dog") ? "Hund" : "Katze";
        ((EditText) typeIn.findViewById(R.id.keyboard_game_input_box_editTextView)).setText(right ? answer : answer.toLowerCase());
        typeIn.findViewById(R.id.keyboard_game_input_box_okButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<PuzzleKeyboardRound> rounds() {
        return DaoManager.getPuzzleCheckpointRoundDao().queryForAll();
    }

    @Test
    public void typeInTakesTheExactAnswerAsCorrectAndStoresTheRound() {
        TypeInActivity typeIn = typeIn();
        answer(typeIn, true);

        assertTrue(typeIn.findViewById(R.id.keyboard_game_result_correct_userAnswerTextView).isShown());
        assertEquals(1, rounds().size());
        assertEquals(PuzzleMode.TYPE_IN, rounds().get(0).getMode());
        assertEquals(PuzzleKeyboardRound.CheckpointResult.Correct, rounds().get(0).isCorrect());
    }

    @Test
    public void typeInLeavesANearMissToTheLearnerBeforeStoringIt() {
        TypeInActivity typeIn = typeIn();
        answer(typeIn, false);

        assertTrue(typeIn.findViewById(R.id.keyboard_game_result_inconclusive_userAnswerTextView).isShown());
        assertEquals("nothing stored while the learner decides", 0, rounds().size());

        typeIn.findViewById(R.id.keyboard_game_result_inconclusion_correctButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rounds().size());
        assertEquals(PuzzleKeyboardRound.CheckpointResult.Correct, rounds().get(0).isCorrect());
        assertTrue("decided by the learner", !rounds().get(0).isAppDecided());
    }
}
