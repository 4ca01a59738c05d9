/*
 * Robolectric tests of the statistics screens. round stores PuzzleMathRow rows that differ only in
 * solution type, number of wrong selections and duration. Each test calls one of the success
 * requests' loadDataFromNetwork directly, then builds the matching activity and reads its
 * TextViews by id. The before method empties the math rounds, vocabulary rounds and knowledge
 * records, so every count starts from zero.
 */
package co.syvizo.m.success;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionTime;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.preferences.android.IntegerPreference;
import co.syvizo.m.success.activities.A74_LearnedItemsActivity;
import co.syvizo.m.success.activities.AccuracyActivity;
import co.syvizo.m.success.activities.LearnedItemsActivity;
import co.syvizo.m.success.activities.LearningSpeedActivity;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabelDao;
import co.syvizo.m.success.requests.SuccessAccuracyRequest;
import co.syvizo.m.success.requests.SuccessDevelopmentRequest;
import co.syvizo.m.success.requests.SuccessLearningSpeedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The statistics screens show the figures the app's offline success requests compute from the
 * rounds in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The stored migration version says the data needs no migration, and no rounds or solve
     * counts are left to count.
     */
    @Before
    public void migratedWithoutRounds() {
        IntegerPreference.MIGRATION_VERSION.set(MigrationPool.getLastVersionNumber());
        // Math rounds, vocabulary rounds and knowledge records are deleted so that rows left by
        // earlier tests do not enter the counts.
        DaoManager.getPuzzleMathRoundDao().delete(DaoManager.getPuzzleMathRoundDao().queryForAll());
        DaoManager.getPuzzleVocabularyRoundDao().delete(DaoManager.getPuzzleVocabularyRoundDao().queryForAll());
        DaoManager.getVocabularyKnowledgeDao().delete(DaoManager.getVocabularyKnowledgeDao().queryForAll());
    }

    /**
     * Builds a lock-screen addition round of 1 + 1 with fixed options, on time, with a target
     * duration of 10 and a start time of now.
     */
    private static void round(PuzzleSolutionType type, int wrongSelections, long durationMs) {
        PuzzleMathRound round = PuzzleMathRound.create(PuzzleMode.LOCK_SCREEN);
        round.setType(PuzzleType.ADDITION);
        round.setOperands(1, 1);
        // The fourth option slot is left null.
        round.setOptions(new Integer[]{1, 2, 3, null});
        round.setSolutionTime(PuzzleSolutionTime.IN_TIME);
        round.setTargetDuration(10);
        round.setSolutionType(type);
        round.setStartTime(System.currentTimeMillis());
        round.setDuration(durationMs);
        for (int i = 0; i < wrongSelections; i++) {
            round.addWrongSelection();
        }
        PuzzleMathRoundDao.create(round);
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window from the decor view, not only the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void accuracyShowsTheShareOfRoundsSolvedWithoutAMistake() throws Exception {
        // Four SOLVED rounds, three of them without a wrong selection, give 3 of 4, shown as
        // "75%".
        round(PuzzleSolutionType.SOLVED, 0, 2000);
        round(PuzzleSolutionType.SOLVED, 0, 2000);
        round(PuzzleSolutionType.SOLVED, 0, 2000);
        // Two wrong selections on one round count as one wrong round, so the wrong count is "1"
        // and not "2".
        round(PuzzleSolutionType.SOLVED, 2, 2000);
        // The skipped round is left out of the four solved rounds and is shown only in the skip
        // count of "1".
        round(PuzzleSolutionType.SKIPPED, 0, 500);
        new SuccessAccuracyRequest().loadDataFromNetwork();

        AccuracyActivity activity = Robolectric.buildActivity(AccuracyActivity.class).setup().get();

        assertEquals("75%", text(activity, R.id.success_percentage_correct_card_percentTextView));
        assertEquals("3", text(activity, R.id.success_triple_counts_correctCountTextView));
        assertEquals("1", text(activity, R.id.success_triple_counts_wrongCountTextView));
        assertEquals("4", text(activity, R.id.success_triple_counts_solvedCountTextView));
        assertEquals("1", text(activity, R.id.success_skip_count_textView));
    }

    @Test
    public void learningSpeedShowsTheMedianSolveTime() throws Exception {
        round(PuzzleSolutionType.SOLVED, 0, 2000);
        round(PuzzleSolutionType.SOLVED, 0, 3000);
        // Solve times of 2000, 3000 and 9000 ms have a median of 3000 ms, shown as "3". A mean
        // would be about 4.67, so the slow round does not move the figure.
        round(PuzzleSolutionType.SOLVED, 1, 9000);
        new SuccessLearningSpeedRequest().loadDataFromNetwork();

        LearningSpeedActivity activity = Robolectric.buildActivity(LearningSpeedActivity.class).setup().get();

        assertEquals("3", text(activity, R.id.success_solve_time_card_valueTextView));
    }

    @Test
    public void learnedItemsOpensWithTheOverallDevelopment() throws Exception {
        // With no rounds stored, the development figures are computed from an empty database.
        new SuccessDevelopmentRequest().loadDataFromNetwork();

        LearnedItemsActivity activity = Robolectric.buildActivity(LearnedItemsActivity.class).setup().get();

        ViewGroup list = (ViewGroup) activity.findViewById(R.id.activity_learned_items_list);
        // The first child of the list is the row for all learned items.
        View overall = list.getChildAt(0);
        assertEquals(activity.getString(R.string.s332_all_learned_items), text(overall, R.id.success_learn_item_titleTextView));
        assertEquals("its graph is open", View.VISIBLE, overall.findViewById(R.id.success_items_learned_selector_statistics).getVisibility());
    }

    @Test
    public void theLearnedItemsScreenIsTitledLearnedItems() throws Exception {
        // Built without running any request first; only the action bar title is checked.
        A74_LearnedItemsActivity activity = Robolectric.buildActivity(A74_LearnedItemsActivity.class).setup().get();

        assertEquals(activity.getString(R.string.s343_learned_items), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theDevelopmentBarsSplitALifetimeOfMonthsIntoFifths() throws Exception {
        // Sets the first start to 200 days before now.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.FIRST_START,
                System.currentTimeMillis() - TimeValueUtils.toMillisFromDays(200));
        new SuccessDevelopmentRequest().loadDataFromNetwork();

        SuccessDevelopmentBarLabel labels = SuccessDevelopmentBarLabelDao.queryForFirst();
        // Splitting 200 into five bars gives 40 per bar, so bar 0 reads "40" and bar 4 reads
        // "200".
        assertEquals("40", labels.convertBarTimeToString(labels.get(0)));
        assertEquals("200", labels.convertBarTimeToString(labels.get(4)));
    }
}
