/*
 * Shows the results of the last practice session and offers a replay. onCreate loads the layout,
 * looks up one vocabulary container and five math containers, and hides them all. It then reads
 * the session's rounds from RoundDao and splits them by kind through RoundResultsList. Vocabulary
 * rounds fill a single container. Math rounds are reduced to the set of puzzle types they used,
 * and each type fills its own container from that type's settings. A container becomes visible
 * only when its kind of result was found, and with no rounds at all the screen closes.
 */
package co.syvizo.m.practice.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.SectionIdList;
import co.syvizo.m.alg.activities.PracticeActivity;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.data.PracticeIdValue;
import co.syvizo.m.practice.quiz.data.QuizResults;
import co.syvizo.m.practice.data.RoundResultsList;
import co.syvizo.m.practice.quiz.views.MathResultViewContainer;
import co.syvizo.m.practice.quiz.views.VocabResultViewContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PracticeResultsActivity extends UybActivity {
    private static final LLog LOG = LLogImpl.getLogger(PracticeResultsActivity.class);

    private VocabResultViewContainer vocabResults;
    /**
     * Each math container belongs to one puzzle type, and showMathResultFor picks it by that type.
     */
    private MathResultViewContainer additionResults;
    private MathResultViewContainer subtractionResults;
    private MathResultViewContainer divisionResults;
    private MathResultViewContainer multiplicationResults;
    private MathResultViewContainer romanResults;

    public PracticeResultsActivity() {
        super(ActivityIdentifier.PracticeResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a31_a31_results);
        ActionBarUtils.setActionBarTitle(this, R.id.a31_a32_actionBar, R.string.s038_practice_results_actionBar_title);

        vocabResults = ViewGetterUtils.findView(this, R.id.a31_a32_vocab_results, VocabResultViewContainer.class);
        additionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_add, MathResultViewContainer.class);
        subtractionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_sub, MathResultViewContainer.class);
        divisionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_div, MathResultViewContainer.class);
        multiplicationResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_mult, MathResultViewContainer.class);
        romanResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_rom, MathResultViewContainer.class);

        View replayButton = ViewGetterUtils.findView(this, R.id.a31_a32_replay, View.class);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks the screen to close, so the rest of the handler still runs and
                // starts the new practice, and the results screen does not stay behind it.
                finish();

                // Replays the same scope as the finished session: section ids take priority over
                // pack ids, and with neither in the launching intent the practice starts without
                // an id list.
                SectionIdList sectionIdList = SectionIdList.tryExtractFrom(getIntent());
                if (sectionIdList != null) {
                    PracticeActivity.start(v.getContext(), sectionIdList);
                } else {
                    PackIdList packIdList = PackIdList.tryExtractFrom(getIntent());
                    if (packIdList != null) {
                        PracticeActivity.start(v.getContext(), packIdList);
                    } else {
                        PracticeActivity.start(v.getContext());
                    }
                }
            }
        });

        // Everything starts hidden so that only kinds found in the rounds appear; showVocabResults
        // and showMathResultFor turn their containers visible.
        vocabResults.setVisibility(View.GONE);
        additionResults.setVisibility(View.GONE);
        subtractionResults.setVisibility(View.GONE);
        divisionResults.setVisibility(View.GONE);
        multiplicationResults.setVisibility(View.GONE);
        romanResults.setVisibility(View.GONE);

        PracticeIdValue practiceId = PracticeIdValue.extractFrom(this.getIntent());
        // Rounds keep no practice id, so the rounds of the last session are shown.
        startShowingResults(practiceId.practiceId);
    }

    private void startShowingResults(int practiceId) {
        List<PuzzleRound> rounds = RoundDao.getLastSessionRounds();

        // With no rounds the screen closes at once instead of showing empty results.
        if (!rounds.isEmpty()) {
            // Rounds are split into vocabulary and math lists before any container is filled.
            showResults(RoundResultsList.create(rounds));
        } else {
            LOG.i("No Practice rounds found, finish.");
            finish();
        }
    }

    private void showResults(RoundResultsList roundResults) {
        showVocabResults(roundResults.vocabRounds);
        showMathResults(roundResults.mathRounds);
    }

    /**
     * Vocab
     */

    private void showVocabResults(List<PuzzleVocabularyRound> vocabRounds) {
        // An empty list keeps the container hidden instead of attaching a result built from no
        // rounds.
        if (!vocabRounds.isEmpty()) {
            vocabResults.attach(QuizResults.Vocab.create(this, vocabRounds));
            vocabResults.setVisibility(View.VISIBLE);
        } else {
            vocabResults.setVisibility(View.GONE);
        }
    }

    /**
     * Math
     */

    private void showMathResults(List<PuzzleMathRound> mathRounds) {
        // Only the distinct types matter, because each math result is built from its type's
        // settings, not from the rounds. Rounds of types ADDITION, ADDITION and DIVISION give the
        // set {ADDITION, DIVISION} and fill two containers.
        Set<PuzzleType> resultTypesToShow = this.createMathResultTypesFor(mathRounds);
        this.showMathResultsFor(resultTypesToShow);
    }

    private Set<PuzzleType> createMathResultTypesFor(List<PuzzleMathRound> mathRounds) {
        Set<PuzzleType> resultTypesToShow = new HashSet<>();

        for (PuzzleMathRound round : mathRounds) {
            PuzzleType type = round.getType();
            if (!resultTypesToShow.contains(type)) {
                resultTypesToShow.add(type);
            }
        }

        return resultTypesToShow;
    }

    private void showMathResultsFor(Set<PuzzleType> resultsToShow) {
        // HashSet iteration order is unspecified. That does no harm, because each type writes only
        // to its own container.
        for (PuzzleType currentPuzzleType : resultsToShow) {
            this.showMathResultsFor(currentPuzzleType);
        }
    }

    private void showMathResultsFor(PuzzleType puzzleType) {
        LOG.v("showResultForType(" + puzzleType + ")");
        PuzzleMathSettings puzzleMathSettings = PuzzleMathSettings.findOrCreateSettings(puzzleType);
        this.showMathResultFor(puzzleMathSettings);
    }

    private void showMathResultFor(PuzzleMathSettings settings) {
        // A type outside these five cases matches no branch, so its rounds show no result.
        switch (settings.getType()) {
            case ADDITION:
                additionResults.attachResults(createResultFor(settings, R.string.s1174_practice_results_addition));
                additionResults.setVisibility(View.VISIBLE);
                break;
            case SUBTRACTION:
                subtractionResults.attachResults(createResultFor(settings, R.string.s1175_practice_results_subtraction));
                subtractionResults.setVisibility(View.VISIBLE);
                break;
            case MULTIPLICATION:
                multiplicationResults.attachResults(createResultFor(settings, R.string.s1177_practice_results_multiplication));
                multiplicationResults.setVisibility(View.VISIBLE);
                break;
            case DIVISION:
                divisionResults.attachResults(createResultFor(settings, R.string.s1176_practice_results_division));
                divisionResults.setVisibility(View.VISIBLE);
                break;
            case ROMAN_ADDITION:
                romanResults.attachResults(createResultFor(settings, R.string.s1178_practice_results_roman_addition));
                romanResults.setVisibility(View.VISIBLE);
                break;
        }
    }

    private QuizResults.Math createResultFor(PuzzleMathSettings settings, int stringID) {
        // The string resource is resolved to text here because the result takes a title string,
        // not a resource id.
        return QuizResults.Math.create(settings, getString(stringID));
    }

    /**
     * MenuItems
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action bar's home button behaves like the back key, and returning true marks the
            // item as handled.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
