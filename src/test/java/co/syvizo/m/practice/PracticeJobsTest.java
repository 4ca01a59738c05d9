/*
 * Robolectric tests of study and type-in, each started through PracticeCoordinator from a blank
 * packScreen on a freshly installed two-word pack. started reads the next intent packScreen
 * started and checks its class. typeIn builds TypeInActivity from that intent. answer finds the
 * shown question among the pack's items and types the matching answer, or that answer with "x"
 * appended, then presses OK. rounds and last read the checkpoint round DAO. The study-row test
 * binds an adapter row with no pack.
 */
package co.syvizo.m.practice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.study.activities.StudyActivity;
import co.syvizo.m.practice.types.study.data.StudyItemSwipe;
import co.syvizo.m.practice.types.study.events.StudySwipeEvent;
import co.syvizo.m.practice.types.typein.activities.TypeInActivity;
import co.syvizo.m.study.data.StudyModeItemUiCollection;
import co.syvizo.m.study.views.adapter.StudyModeRecyclerAdapter;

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

    /**
     * Static, so it keeps counting across the test instances JUnit creates: the first test gets
     * 701, the next 702.
     */
    private static int nextPackId = 701;

    private Activity packScreen;
    private Pack pack;

    @Before
    public void setUp() {
        // Runs what the app's start posted before the pack is installed.
        ShadowLooper.idleMainLooper();
        PracticeFixtures.runAsyncTasksInline();
        // Each test has its own words: an item shared by two packs belongs to the first one's scope.
        int id = nextPackId++;
        // With id 701, the words are "Hund701" and "Katze701" and the questions "dog701" and
        // "cat701".
        pack = PracticeFixtures.installPack(id, "Animals", "Hund" + id, "dog" + id, "Katze" + id, "cat" + id);
        // A blank activity whose shadow records the intents that the coordinator starts.
        packScreen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent started(Class<?> activity) {
        // Each call consumes one recorded intent.
        Intent intent = shadowOf(packScreen).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void studyShowsThePackCardsAndASwipeRightDismissesOne() {
        // Study is started with the pack itself, while type-in gets a scope built from it.
        PracticeCoordinator.startStudy(packScreen, pack);
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, started(StudyActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        // The header shows the pack's title.
        assertEquals("Animals", ((TextView) study.findViewById(R.id.practice_header_view_scopeTitle)).getText().toString());
        RecyclerView cards = (RecyclerView) study.findViewById(R.id.activity_study_studyItemsRecyclerView);
        // One card for each of the pack's two items.
        assertEquals(2, cards.getAdapter().getItemCount());

        // Counted first because the check is relative to the rows already dismissed.
        int dismissed = DaoManager.getStudyPracticeItemDao().queryForEq("isDismissed", true).size();
        // The swipe is raised as an event at position 0 instead of a touch gesture.
        StudySwipeEvent.raise(0, StudyItemSwipe.RIGHT);
        ShadowLooper.idleMainLooper();
        // The dismissed card leaves the adapter.
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("the dismissal is stored", dismissed + 1, DaoManager.getStudyPracticeItemDao().queryForEq("isDismissed", true).size());
    }

    @Test
    public void studyModeRowShowsItsCard() {
        // Two preview items and no second argument; no pack or database is involved.
        StudyModeRecyclerAdapter adapter = StudyModeRecyclerAdapter.create(StudyModeItemUiCollection.forPreview(2), null);
        RecyclerView list = new RecyclerView(packScreen);
        list.setLayoutManager(new LinearLayoutManager(packScreen));
        StudyModeRecyclerAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        // Binds position 1, whose left side reads "Answer_1".
        adapter.onBindViewHolder(row, 1);

        TextView answer = (TextView) row.optionView.findViewById(R.id.study_mode_leftSide).findViewById(R.id.cram_mode_option_side_text);
        assertEquals("Answer_1", answer.getText().toString());
    }

    private TypeInActivity typeIn() {
        PracticeCoordinator.startTypeInActivity(packScreen, ScopeFactory.createFor(pack));
        TypeInActivity typeIn = Robolectric.buildActivity(TypeInActivity.class, started(TypeInActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return typeIn;
    }

    private void answer(TypeInActivity typeIn, boolean right) {
        // The question as the screen shows it, including any pre- and postfix.
        String question = ((TextView) typeIn.findViewById(R.id.keyboard_game_layout_textExercise)).getText().toString();
        String answer = null;
        // Questions carry the pack id, so at most one item matches; if none does, answer stays
        // null.
        for (VocabularyItem item : VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(pack.getId())) {
            // Compared in the pre- and postfix form because that is what the screen shows.
            if (item.getQuestionWithPreAndPostfix().equals(question)) {
                answer = item.getAnswerWithPreAndPostfix();
            }
        }
        ((EditText) typeIn.findViewById(R.id.keyboard_game_input_box_editTextView)).setText(right ? answer : answer + "x");
        // A wrong answer is the right one plus "x", one letter off.
        typeIn.findViewById(R.id.keyboard_game_input_box_okButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<PuzzleKeyboardRound> rounds() {
        return DaoManager.getPuzzleCheckpointRoundDao().queryForAll();
    }

    private static PuzzleKeyboardRound last(List<PuzzleKeyboardRound> rounds) {
        // The test treats the last element as the round just stored.
        return rounds.get(rounds.size() - 1);
    }

    @Test
    public void typeInTakesTheExactAnswerAsCorrectAndStoresTheRound() {
        TypeInActivity typeIn = typeIn();
        // Counted first so the check is relative.
        int before = rounds().size();
        answer(typeIn, true);

        assertTrue(typeIn.findViewById(R.id.keyboard_game_result_correct_userAnswerTextView).isShown());
        assertEquals(before + 1, rounds().size());
        assertEquals(PuzzleMode.TYPE_IN, last(rounds()).getMode());
        assertEquals(PuzzleKeyboardRound.CheckpointResult.Correct, last(rounds()).isCorrect());
    }

    @Test
    public void typeInLeavesANearMissToTheLearnerBeforeStoringIt() {
        TypeInActivity typeIn = typeIn();
        int before = rounds().size();
        // One letter off, so the app leaves the verdict to the learner.
        answer(typeIn, false);

        assertTrue(typeIn.findViewById(R.id.keyboard_game_result_inconclusive_userAnswerTextView).isShown());
        assertEquals("nothing stored while the learner decides", before, rounds().size());

        // The id is spelled "inconclusion" as in the layout.
        typeIn.findViewById(R.id.keyboard_game_result_inconclusion_correctButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, rounds().size());
        assertEquals(PuzzleKeyboardRound.CheckpointResult.Correct, last(rounds()).isCorrect());
        // The learner, not the app, decided this round.
        assertTrue("decided by the learner", !last(rounds()).isAppDecided());
    }

    @Test
    public void typeInRecordsAWrongAnswerThatTheLearnerMarksIncorrect() {
        TypeInActivity typeIn = typeIn();
        answer(typeIn, false);
        // The learner rejects the near miss.
        typeIn.findViewById(R.id.keyboard_game_result_inconclusive_incorrectButton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(PuzzleKeyboardRound.CheckpointResult.Wrong, last(rounds()).isCorrect());
        // Besides the checkpoint round, one vocabulary round with mode TYPE_IN is expected.
        assertEquals("the word's own round is written", 1,
                DaoManager.getPuzzleVocabularyRoundDao().queryForEq("mode", PuzzleMode.TYPE_IN).size());
    }
}
