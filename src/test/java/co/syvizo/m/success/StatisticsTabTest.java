/*
 * Robolectric tests that open the home screen directly on the LearningSuccess tab through its
 * intent extra. The before method stores the last migration version and marks the bubbles step
 * finished before any screen is built. One test checks the not-enough-data note on an empty
 * database. The other adds one learned item and solved rounds, checks that 50 rounds show no
 * figures, and then adds one more round and runs SuccessAccuracyRequest before reopening.
 */
package co.syvizo.m.success;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.intents.simple.FragmentIdentifier;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.practice.PracticeFixtures;
import co.syvizo.m.preferences.android.IntegerPreference;
import co.syvizo.m.success.requests.SuccessAccuracyRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The Statistics tab of the home screen, opened directly by its intent extra: figures once a word is
 * learned and more than fifty rounds are solved, before that a note that there is not enough data.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTabTest {

    @Before
    public void migrated() {
        // Storing the last migration version means no migration is pending when the home screen
        // starts.
        IntegerPreference.MIGRATION_VERSION.set(MigrationPool.getLastVersionNumber());
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
    }

    private static WelcomeActivity openOnStatistics() {
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class,
                WelcomeActivity.getIntent(RuntimeEnvironment.getApplication(), FragmentIdentifier.LearningSuccess)).setup().get();
        // The pager index must equal the enum ordinal, so the tab order follows the order of
        // FragmentIdentifier.
        assertEquals(FragmentIdentifier.LearningSuccess.ordinal(), ((ViewPager) home.findViewById(R.id.activity_welcome_viewPager)).getCurrentItem());
        return home;
    }

    /**
     * Stores count rounds for item, each in LOCK_SCREEN mode, of VOCABULARY type and marked
     * SOLVED.
     */
    private static void solvedRounds(VocabularyItem item, int count) {
        for (int i = 0; i < count; i++) {
            PuzzleVocabularyRound round = PuzzleVocabularyRound.forModeAndItem(PuzzleMode.LOCK_SCREEN, item);
            round.setType(PuzzleType.VOCABULARY);
            round.setSolutionType(PuzzleSolutionType.SOLVED);
            PuzzleVocabularyRoundDao.create(round);
        }
    }

    @Test
    public void homeOpenedOnTheStatisticsTabSaysThereIsNotEnoughDataYet() {
        WelcomeActivity home = openOnStatistics();

        ViewGroup content = (ViewGroup) home.findViewById(R.id.fragment_success_contentContainer);
        assertEquals(home.getString(R.string.success_not_enough_data), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void figuresNeedALearnedItemAndMoreThanFiftySolvedRounds() throws Exception {
        PracticeFixtures.installPack(7, "Animals", "Hund", "dog");
        VocabularyKnowledge learned = VocabularyKnowledgeDao.queryForAll().get(0);
        // The test relies on a long-term proficiency of 8 being enough for the only installed item
        // to count as learned.
        learned.setLongTermProficiency(8);
        DaoManager.getVocabularyKnowledgeDao().update(learned);
        VocabularyItem item = DaoManager.getVocabularyItemDao().queryForAll().get(0);
        solvedRounds(item, 50);
        // Exactly 50 solved rounds is not more than fifty, so the solved card must be absent.
        assertNull(openOnStatistics().findViewById(R.id.success_you_solved_card_valueTextView));

        // One more round makes 51; the request recomputes the figures before the tab is opened
        // again.
        solvedRounds(item, 1);
        new SuccessAccuracyRequest().loadDataFromNetwork();
        TextView solved = (TextView) openOnStatistics().findViewById(R.id.success_you_solved_card_valueTextView);
        // The solved card shows the full count of 51.
        assertEquals("51", solved.getText().toString());
    }
}
