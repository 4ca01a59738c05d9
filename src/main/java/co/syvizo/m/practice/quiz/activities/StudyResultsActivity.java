/*
 * Shows the results of the most recent practice session. It loads that session's rounds from
 * RoundDao and splits them into vocabulary and math rounds. It then fills the vocabulary result
 * view and one math result view for each math puzzle type that occurs. Every result view starts
 * hidden, and only those with rounds become visible; with no rounds at all the screen closes. A
 * share menu item appears only when vocabulary results have a positive correct percentage. The
 * share strategy is picked from the section or pack ids in the Intent, the same ids the replay
 * button uses to restart QuizActivity.
 */
package co.syvizo.m.practice.quiz.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.activities.QuizActivity;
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
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.practice.quiz.data.QuizResults;
import co.syvizo.m.practice.quiz.data.RoundResultsList;
import co.syvizo.m.practice.quiz.events.QuizEvent;
import co.syvizo.m.practice.quiz.share.strategy.QuizResultShareImagePack;
import co.syvizo.m.practice.quiz.share.strategy.QuizResultShareImageRandomPack;
import co.syvizo.m.practice.quiz.share.strategy.QuizResultShareImageSection;
import co.syvizo.m.practice.quiz.share.strategy.QuizResultShareImageStrategy;
import co.syvizo.m.practice.quiz.views.MathResultViewContainer;
import co.syvizo.m.practice.quiz.views.VocabResultViewContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StudyResultsActivity extends UybActivity
{
    private static final LLog LOG = LLogImpl.getLogger(StudyResultsActivity.class);

    /**
     * Both id lists come from the launching Intent and may be null. Replay and share both give
     * section ids precedence, then pack ids, then neither.
     */
    private SectionIdList sectionIdList;
    private PackIdList packIdList;

    // Vocab
    private VocabResultViewContainer vocabResultsView;
    /**
     * Set only when vocabulary rounds exist. It is passed to the share strategy and the share
     * event, and sharing is reachable only when canShareResults was set from it.
     */
    private QuizResults.Vocab vocabResults;

    // Math Results
    private MathResultViewContainer additionResults;
    private MathResultViewContainer subtractionResults;
    private MathResultViewContainer divisionResults;
    private MathResultViewContainer multiplicationResults;
    private MathResultViewContainer romanResults;

    // Flag
    private boolean canShareResults;

    public StudyResultsActivity() {
        super(ActivityIdentifier.StudyResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_study_results);

        ActionBarUtils.setActionBarTitle(this, R.id.a31_a32_actionBar, R.string.s038_practice_results_actionBar_title);

        this.vocabResultsView = ViewGetterUtils.findView(this, R.id.a31_a32_vocab_results, VocabResultViewContainer.class);
        this.additionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_add, MathResultViewContainer.class);
        this.subtractionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_sub, MathResultViewContainer.class);
        this.divisionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_div, MathResultViewContainer.class);
        this.multiplicationResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_mult, MathResultViewContainer.class);
        this.romanResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_rom, MathResultViewContainer.class);

        // A null result is expected when the Intent lacks that kind of id, and the later checks
        // handle that case.
        this.sectionIdList = SectionIdList.tryExtractFrom(getIntent());
        this.packIdList = PackIdList.tryExtractFrom(getIntent());

        final View replayButton = ViewGetterUtils.findView(this, R.id.a31_a32_replay, View.class);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The results screen is finished before the new quiz starts, so it does not remain
                // underneath it.
                finish();

                if (sectionIdList != null) {
                    QuizActivity.start(v.getContext(), sectionIdList);
                } else if (packIdList != null) {
                    QuizActivity.start(v.getContext(), packIdList);
                } else {
                    QuizActivity.start(v.getContext());
                }
            }
        });

        // All containers start hidden; showVocabResults and showMathResultFor make visible only
        // those that received results.
        this.vocabResultsView.setVisibility(View.GONE);
        this.additionResults.setVisibility(View.GONE);
        this.subtractionResults.setVisibility(View.GONE);
        this.divisionResults.setVisibility(View.GONE);
        this.multiplicationResults.setVisibility(View.GONE);
        this.romanResults.setVisibility(View.GONE);


        startShowingResults();
    }

    private void startShowingResults() {
        // If the last session has no rounds, there is nothing to display, so the screen closes
        // instead of showing empty views.
        List<PuzzleRound> lastSessionRounds = RoundDao.getLastSessionRounds();
        if (!lastSessionRounds.isEmpty()) {
            showResults(RoundResultsList.create(lastSessionRounds));
        } else {
            LOG.i("No Practice rounds found, finish.");
            finish();
        }
    }

    private void showResults(RoundResultsList roundResults) {
        showVocabResults(roundResults.vocabRounds);
        showMathResults(roundResults.mathRounds);
    }

    private void showVocabResults(List<PuzzleVocabularyRound> vocabRounds) {
        if (!vocabRounds.isEmpty()) {
            this.vocabResults = QuizResults.Vocab.create(this, vocabRounds);
            this.vocabResultsView.attach(vocabResults);
            this.vocabResultsView.setVisibility(View.VISIBLE);
            // A zero score disables sharing. For example, correctPercent 0 leaves the flag false,
            // while 40 sets it true.
            this.canShareResults = vocabResults.correctPercent > 0;
        } else {
            this.vocabResultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu, so the share item does not exist unless
        // canShareResults was set during onCreate.
        if (canShareResults) {
            getMenuInflater().inflate(R.menu.activity_quiz_results_menu, menu);

            // Set the color for the share icon in the ActionBar
            MenuItem menuItem = menu.getItem(0);
            // The share item is taken as the first item of the inflated menu, and its icon is
            // tinted to the theme colour.
            applyTint(menuItem.getIcon());
            return true;
        } else {
            return false;
        }
    }

    private void applyTint(Drawable drawable) {
        // The colour resource is resolved through ContextCompat and applied with DrawableCompat,
        // which works on older platform versions.
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getApplicationContext(), R.color.teal_v4));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button behaves like back, and the share button triggers sharing. Other
        // items go to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.activity_practice_result_share_btn:
                handleShareClick();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void handleShareClick() {
        LOG.v("handleShareClick()");

        // The share click is reported as an event before the strategy performs the actual share.
        QuizResultShareImageStrategy shareImageStrategy = createShareStrategy();
        QuizEvent.get().onImageShareClicked(shareImageStrategy, vocabResults);
        shareImageStrategy.shareFor(vocabResults);
    }

    @NonNull
    private QuizResultShareImageStrategy createShareStrategy() {
        QuizResultShareImageStrategy shareImageStrategy;
        // Checks the ids in the same order as the replay button: section, then pack, otherwise a
        // random-pack strategy.
        if (sectionIdList != null) {
            shareImageStrategy = new QuizResultShareImageSection(this);
        } else {
            LOG.v("sectionIdList == null");
            if (packIdList != null) {
                shareImageStrategy = new QuizResultShareImagePack(this);
            } else {
                LOG.v("packIdList == null");
                shareImageStrategy = new QuizResultShareImageRandomPack(this);
            }
        }
        return shareImageStrategy;
    }

    private void showMathResults(List<PuzzleMathRound> mathRounds) {
        Set<PuzzleType> mathResultTypes = createMathResultTypesFor(mathRounds);
        showMathResultsFor(mathResultTypes);
    }

    @NonNull
    private Set<PuzzleType> createMathResultTypesFor(List<PuzzleMathRound> mathRounds) {
        // Collects each puzzle type once, however many rounds share it. For example, rounds of
        // ADDITION, ADDITION and DIVISION yield {ADDITION, DIVISION}, so two views are filled.
        Set<PuzzleType> mathResultTypes = new HashSet<PuzzleType>();

        for (PuzzleMathRound puzzleMathRound : mathRounds) {
            PuzzleType type = puzzleMathRound.getType();

            if (!mathResultTypes.contains(type)) {
                mathResultTypes.add(type);
            }
        }

        return mathResultTypes;
    }

    /**
     * The set's iteration order is unspecified, but each type fills its own container, so the
     * order does not change the result.
     */
    private void showMathResultsFor(Set<PuzzleType> types) {
        for (PuzzleType type : types) {
            showMathResultsFor(type);
        }
    }

    private void showMathResultsFor(PuzzleType type) {
        LOG.v("showResultForType(" + type + ")");
        // Settings are found or created for the type, and their type then selects which container
        // is filled.
        PuzzleMathSettings settings = PuzzleMathSettings.findOrCreateSettings(type);
        showMathResultFor(settings);
    }


    private void showMathResultFor(PuzzleMathSettings settings) {

        // Only the five listed types have a container; any other type leaves every view unchanged.
        switch (settings.getType()) {
            case ADDITION:
                additionResults.attachResults(createResultFor(settings, R.string.s1174_practice_results_addition));
                this.additionResults.setVisibility(View.VISIBLE);
                break;
            case SUBTRACTION:
                subtractionResults.attachResults(createResultFor(settings, R.string.s1175_practice_results_subtraction));
                this.subtractionResults.setVisibility(View.VISIBLE);
                break;
            case MULTIPLICATION:
                multiplicationResults.attachResults(createResultFor(settings, R.string.s1177_practice_results_multiplication));
                this.multiplicationResults.setVisibility(View.VISIBLE);
                break;
            case DIVISION:
                divisionResults.attachResults(createResultFor(settings, R.string.s1176_practice_results_division));
                this.divisionResults.setVisibility(View.VISIBLE);
                break;
            case ROMAN_ADDITION:
                romanResults.attachResults(createResultFor(settings, R.string.s1178_practice_results_roman_addition));
                this.romanResults.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    @NonNull
    private QuizResults.Math createResultFor(PuzzleMathSettings settings, int titleId) {
        // Resolves the title string resource and builds the math result from it and the type's
        // settings.
        return QuizResults.Math.create(settings, getString(titleId));
    }
}
