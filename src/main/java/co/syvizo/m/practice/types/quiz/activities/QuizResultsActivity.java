/*
 * Shows the results of the last practice session. onCreate binds one vocabulary view and five math
 * result views and hides them all. It then loads the last session's rounds, splits them into
 * vocabulary and math lists, and reveals only the views that receive data. Vocabulary results with
 * a nonzero correct percentage turn on a share menu item, whose image strategy depends on the
 * context of the last scope. The scope read once in onCreate is shared by the replay button, the
 * share action and onStart, and an interstitial ad is requested at the end of onCreate.
 */
package co.syvizo.m.practice.types.quiz.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.advertisement.answerevent.AdEventBase;
import co.syvizo.m.advertisement.answerevent.AdInterstitialEvent;
import co.syvizo.m.advertisement.core.AdErrorCode;
import co.syvizo.m.advertisement.core.SemperInterstitialAd;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeContext;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.quiz.data.QuizResults;
import co.syvizo.m.practice.types.quiz.data.RoundResultsList;
import co.syvizo.m.practice.types.quiz.events.QuizEvent;
import co.syvizo.m.practice.types.quiz.share.strategy.QuizResultShareImagePack;
import co.syvizo.m.practice.types.quiz.share.strategy.QuizResultShareImageRandomPack;
import co.syvizo.m.practice.types.quiz.share.strategy.QuizResultShareImageSection;
import co.syvizo.m.practice.types.quiz.share.strategy.QuizResultShareImageStrategy;
import co.syvizo.m.practice.types.quiz.views.MathResultViewContainer;
import co.syvizo.m.practice.types.quiz.views.VocabResultViewContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuizResultsActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(QuizResultsActivity.class);

    /**
     * One container per math puzzle type handled in showMathResultFor; each starts hidden and is
     * shown only if the session had rounds of that type.
     */
    private MathResultViewContainer additionResults;
    private MathResultViewContainer subtractionResults;
    private MathResultViewContainer divisionResults;
    private MathResultViewContainer multiplicationResults;
    private MathResultViewContainer romanResults;
    private VocabResultViewContainer vocabResultsView;
    /**
     * Assigned only when the session had vocabulary rounds, and passed to the share event and
     * strategy.
     */
    private QuizResults.Vocab vocabResults;
    private SemperInterstitialAd interstitialAd;

    /**
     * Stays false unless showVocabResults attached vocabulary results with a correct percentage
     * above zero; onCreateOptionsMenu reads it to decide whether a menu is shown at all.
     */
    private boolean canShareResults;
    /**
     * Taken from ScopeFactory.getLast in onCreate and may be null, which the replay listener and
     * onStart check for.
     */
    private Scope scope;

    public QuizResultsActivity() {
        super(QuizResultsActivity.class.getSimpleName(), ActivityIdentifier.StudyResults);
    }

    /**
     * Recolors the share icon with the teal color, resolved through the application context.
     */
    private void applyTint(Drawable icon) {
        DrawableCompat.setTint(icon, ContextCompat.getColor(getApplicationContext(), R.color.teal_v4));
    }

    /**
     * Reduces the rounds to their distinct puzzle types so each math view is filled once; for
     * example rounds of ADDITION, ADDITION, DIVISION give the set {ADDITION, DIVISION}.
     */
    @NonNull
    private Set<PuzzleType> createMathResultTypesFor(List<PuzzleMathRound> result) {
        Set<PuzzleType> types = new HashSet<>();

        for (PuzzleMathRound resultRound : result) {
            PuzzleType type = resultRound.getType();
            if (!types.contains(type))
                types.add(type);
        }
        return types;
    }

    /**
     * Pairs the type's settings with its localized section title to build the math result model.
     */
    private QuizResults.Math createResultFor(PuzzleMathSettings settings, @StringRes int stringId) {
        return QuizResults.Math.create(settings, getString(stringId));
    }

    /**
     * Pack and section scopes get their own share image strategy; every other scope context falls
     * back to the random pack strategy.
     */
    private QuizResultShareImageStrategy createShareStrategy() {
        switch (scope.getScopeContext()) {
            case PACK_CONTEXT:
                return new QuizResultShareImagePack(this);
            case SECTION_CONTEXT:
                return new QuizResultShareImageSection(this);
            default:
                return new QuizResultShareImageRandomPack(this);
        }
    }

    /**
     * The same strategy instance and vocabulary results go first to the quiz event and then to the
     * actual share.
     */
    private void handleShareClick() {
        LOG.v("handleShareClick()");
        QuizResultShareImageStrategy shareStrategy = createShareStrategy();
        QuizEvent.get().onImageShareClicked(shareStrategy, vocabResults);
        shareStrategy.shareFor(vocabResults);
    }

    /**
     * A type not listed here leaves every math view untouched and hidden; the final SUBTRACTION
     * case needs no break.
     */
    private void showMathResultFor(PuzzleMathSettings settings) {
        switch (settings.getType()) {
            case ADDITION:
                additionResults.attachResults(createResultFor(settings, R.string.s1174_practice_results_addition));
                additionResults.setVisibility(View.VISIBLE);
                break;
            case DIVISION:
                divisionResults.attachResults(createResultFor(settings, R.string.s1176_practice_results_division));
                divisionResults.setVisibility(View.VISIBLE);
                break;
            case MULTIPLICATION:
                multiplicationResults.attachResults(createResultFor(settings, R.string.s1177_practice_results_multiplication));
                multiplicationResults.setVisibility(View.VISIBLE);
                break;
            case ROMAN_ADDITION:
                romanResults.attachResults(createResultFor(settings, R.string.s1178_practice_results_roman_addition));
                romanResults.setVisibility(View.VISIBLE);
                break;
            case SUBTRACTION:
                subtractionResults.attachResults(createResultFor(settings, R.string.s1175_practice_results_subtraction));
                subtractionResults.setVisibility(View.VISIBLE);
        }
    }

    private void showMathResults(List<PuzzleMathRound> result) {
        showMathResultsFor(createMathResultTypesFor(result));
    }

    /**
     * The shown result comes from the stored or newly created settings for the type, not from the
     * individual rounds.
     */
    private void showMathResultsFor(PuzzleType type) {
        LOG.v("showResultForType(" + type + ")");
        PuzzleMathSettings mathSettings = PuzzleMathSettings.findOrCreateSettings(type);
        showMathResultFor(mathSettings);
    }

    private void showMathResultsFor(Set<PuzzleType> types) {
        for (PuzzleType type : types) {
            showMathResultsFor(type);
        }
    }

    /**
     * Vocabulary is handled first; it alone decides canShareResults.
     */
    private void showResults(RoundResultsList result) {
        showVocabResults(result.vocabRounds);
        showMathResults(result.mathRounds);
    }

    /**
     * An empty list hides the view and leaves canShareResults false. A session scoring 0 percent
     * is displayed but cannot be shared.
     */
    private void showVocabResults(List<PuzzleVocabularyRound> roundResults) {
        if (!roundResults.isEmpty()) {
            vocabResults = QuizResults.Vocab.create(this, roundResults);
            vocabResultsView.attach(vocabResults);
            vocabResultsView.setVisibility(View.VISIBLE);
            canShareResults = vocabResults.correctPercent > 0;
        } else {
            vocabResultsView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns interstitial callbacks into analytics events tagged with the QuizResults source; a
     * successful load is reported as shown, and closing sends nothing.
     */
    private SemperInterstitialAd.ExtendedListener adListener = new SemperInterstitialAd.ExtendedListener() {
        @Override
        public void onAdError(AdErrorCode error) {
            AdInterstitialEvent.sendForError(AdEventBase.Source.QuizResults, error.name());
        }

        @Override
        public void onAdLoaded() {
            AdInterstitialEvent.sendForShown(AdEventBase.Source.QuizResults);
        }

        @Override
        public void onAdClosed() {
            // Not used
        }
    };


    private void startShowingResults() {
        // An empty last session has nothing to display, so the activity finishes instead of
        // showing blank views.
        List<PuzzleRound> PuzzleRounds = RoundDao.getLastSessionRounds();
        if (!PuzzleRounds.isEmpty()) {
            RoundResultsList resultList = RoundResultsList.create(PuzzleRounds);
            showResults(resultList);
        } else {
            LOG.i("No Practice rounds found, finish.");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_results);
        // Sets the action bar title in the layout's own toolbar, so this must follow
        // setContentView.
        ActionBarUtils.setActionBarTitle(this, R.id.a31_a32_actionBar, R.string.s038_practice_results_actionBar_title);
        vocabResultsView = ViewGetterUtils.findView(this, R.id.a31_a32_vocab_results, VocabResultViewContainer.class);
        additionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_add, MathResultViewContainer.class);
        subtractionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_sub, MathResultViewContainer.class);
        divisionResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_div, MathResultViewContainer.class);
        multiplicationResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_mult, MathResultViewContainer.class);
        romanResults = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_rom, MathResultViewContainer.class);
        // The scope is read once here and reused later, so a replay starts the quiz for the scope
        // of the session being displayed.
        scope = ScopeFactory.getLast();

        View replay = ViewGetterUtils.findView(this, R.id.a31_a32_replay, View.class);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LOG.d("ReplayButton.OnClick");
                // The results screen closes first on every click, even when no new quiz is started
                // below.
                QuizResultsActivity.this.finish();
                LOG.d("finish()");

                LOG.d("scope= " + String.valueOf(scope));
                // A missing scope or an invalid scope session ends the click with only the close.
                if(scope == null)
                    return;

                if (scope.isScopeSessionInvalid())
                    return;

                if (scope != null)
                    PracticeCoordinator.startQuizForScope(view.getContext(), scope);
                else
                    LOG.d("Scope is null.");
            }
        });

        // Hiding every section before loading ensures only sections that receive data become
        // visible.
        vocabResultsView.setVisibility(View.GONE);
        additionResults.setVisibility(View.GONE);
        subtractionResults.setVisibility(View.GONE);
        divisionResults.setVisibility(View.GONE);
        multiplicationResults.setVisibility(View.GONE);
        romanResults.setVisibility(View.GONE);
        startShowingResults();

        // Created after the results are laid out; the listener above reports its load or failure.
        interstitialAd = new SemperInterstitialAd(this, adListener, getString(R.string.ad_quizUnit), true);
        interstitialAd.request();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false when sharing is unavailable means no options menu is displayed.
        if (canShareResults) {
            getMenuInflater().inflate(R.menu.activity_quiz_results_menu, menu);
            // The first item of the inflated menu supplies the icon that gets tinted.
            Drawable shareIcon = menu.getItem(0).getIcon();
            applyTint(shareIcon);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.activity_practice_result_share_btn:
                handleShareClick();
                return true;
            default:
                // Any other item is left to the base activity.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the active state only when a scope exists and asks to block background updates.
        if (scope != null && scope.shouldBlockBackgroundUpdates()) {
            informGCMAboutBeActive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the inactive state on every stop, whatever the scope.
        informGCMAboutBeInactive();
    }

}
