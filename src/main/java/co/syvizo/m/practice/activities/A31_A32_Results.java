/*
 * Shows the results of one practice session, read by practice id from the stored rounds. The
 * results are split into a vocabulary panel and one panel per math puzzle type. onCreate hides
 * every panel, prepares a replay intent that copies any pack and section id lists from the
 * launching intent, and then loads the rounds. A panel becomes visible only when rounds of its
 * kind exist, and with no rounds for the id the screen closes itself.
 */
package co.syvizo.m.practice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.a.intents.simple.ShowPracticeIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.a.util.ActionBarHelper;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.alg.SectionIdList;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.practice.data.PracticeIdValue;
import co.syvizo.m.practice.data.PracticeResults;
import co.syvizo.m.practice.data.RoundResultsList;
import co.syvizo.m.practice.views.MathResultViewContainer;
import co.syvizo.m.practice.views.VocabResultViewContainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class A31_A32_Results extends UybActivity
{
    private static final LLog LOG = LLogImpl.getLogger(A31_A32_Results.class);
    private static final long MAX_PUZZLES_TO_SHOW = 10;


    /**
     * Result panels, one per kind of content; all start hidden and are shown only when matching
     * rounds exist.
     */
    private VocabResultViewContainer vocabResultViewContainer;
    private MathResultViewContainer additionMathResultViewContainer;
    private MathResultViewContainer subtrationMathResultViewContainer;
    private MathResultViewContainer divisionMathResultViewContainer;
    private MathResultViewContainer multiplicationMathResultViewContainer;
    private MathResultViewContainer romanMathResultViewContainer;

    private View mReplayBtn;
    /**
     * Built once in onCreate, so the replay button restarts practice with the same pack and
     * section selection this screen was launched with.
     */
    private Intent restartIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a31_a31_results);

        ActionBarHelper.initActionBar(this, R.id.a31_a32_actionBar, R.string.s038_practice_results_actionBar_title);

        vocabResultViewContainer = ViewGetterUtils.findView(this, R.id.a31_a32_vocab_results, VocabResultViewContainer.class);
        additionMathResultViewContainer = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_add, MathResultViewContainer.class);
        subtrationMathResultViewContainer = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_sub, MathResultViewContainer.class);
        divisionMathResultViewContainer = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_div, MathResultViewContainer.class);
        multiplicationMathResultViewContainer = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_mult, MathResultViewContainer.class);
        romanMathResultViewContainer = ViewGetterUtils.findView(this, R.id.a31_a32_math_results_rom, MathResultViewContainer.class);
        mReplayBtn = ViewGetterUtils.findView(this, R.id.a31_a32_replay, View.class);

        // Every panel starts hidden, and the show methods below only ever make matching panels
        // visible, so panels without rounds stay out of view.
        vocabResultViewContainer.setVisibility(View.GONE);
        additionMathResultViewContainer.setVisibility(View.GONE);
        subtrationMathResultViewContainer.setVisibility(View.GONE);
        divisionMathResultViewContainer.setVisibility(View.GONE);
        multiplicationMathResultViewContainer.setVisibility(View.GONE);
        romanMathResultViewContainer.setVisibility(View.GONE);

        restartIntent = new ShowPracticeIntent(this);

        // Either list may be absent from the launching intent; only the lists that are present get
        // copied, so the replay intent carries exactly what this screen received.
        PackIdList packIdList = PackIdList.tryExtractFrom(getIntent());
        if (packIdList != null)
        {
            LOG.i("Prepare restartIntent with : " + packIdList);
            packIdList.putInto(restartIntent);
        } else {
            LOG.i("packIdList ==  null for restartIntent");
        }

        SectionIdList sectionIdList = SectionIdList.tryExtractFrom(getIntent());
        if (sectionIdList != null)
        {
            LOG.i("Prepare restartIntent with : " + sectionIdList);
            sectionIdList.putInto(restartIntent);
        } else {
            LOG.i("sectionIdList ==  null for restartIntent");
        }

        mReplayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finishing after starting the new practice removes the results screen from the
                // back stack behind it.
                startActivity(restartIntent);
                finish();
            }
        });

        // Results load only after every panel has been found and hidden, because the show methods
        // rely on those fields.
        PracticeIdValue practiceId = PracticeIdValue.extractFrom(getIntent());
        startShowingResults(practiceId.practiceId);
    }

    private void startShowingResults(int practiceId)
    {
        // An empty list for this id means there is nothing to show, so the activity finishes
        // instead of displaying an empty screen.
        List<PuzzleRound> lastPracticeRounds = RoundDao.getLastPracticeRoundsWithId(practiceId);

        if (false == lastPracticeRounds.isEmpty())
        {
            RoundResultsList roundResultsList = RoundResultsList.create(lastPracticeRounds);
            showResults(roundResultsList);
        } else {
            LOG.i("No Practice rounds found, finish.");
            finish();
        }
    }

    private void showResults(RoundResultsList roundResultsList)
    {
        // Vocabulary and math rounds are handled independently, so a session can show either panel
        // group or both.
        showVocabResults(roundResultsList.vocabRounds);
        showMathResults(roundResultsList.mathRounds);
    }

    private void showVocabResults(List<PuzzleVocabularyRound> puzzleRounds)
    {
        // The vocabulary panel is filled and shown only when at least one vocabulary round exists;
        // otherwise it is set back to hidden.
        if (false == puzzleRounds.isEmpty())
        {
            vocabResultViewContainer.attach(PracticeResults.Vocab.create(this, puzzleRounds));
            vocabResultViewContainer.setVisibility(View.VISIBLE);
        } else {
            vocabResultViewContainer.setVisibility(View.GONE);
        }
    }

    private void showMathResults(List<PuzzleMathRound> puzzleRounds)
    {
        // Math rounds are reduced to their distinct puzzle types. For example, rounds of ADDITION,
        // ADDITION and DIVISION give the set {ADDITION, DIVISION}, which shows exactly the
        // addition and division panels.
        Set<PuzzleType> resultTypes = createMathResultTypesFor(puzzleRounds);
        showMathResultsFor(resultTypes);
    }

    private Set<PuzzleType> createMathResultTypesFor(List<PuzzleMathRound> puzzleRounds)
    {
        Set<PuzzleType> resultTypes = new HashSet<PuzzleType>();

        for (PuzzleMathRound puzzleRound : puzzleRounds)
        {
            PuzzleType type = puzzleRound.getType();

            // Duplicate types collapse into one entry, so each panel is attached at most once,
            // however many rounds share its type.
            if (false == resultTypes.contains(type))
            {
                resultTypes.add(type);
            }
        }

        return resultTypes;
    }

    private void showMathResultsFor(Set<PuzzleType> resultTypes)
    {
        // Set iteration order is unspecified, but each type targets its own panel, so the order
        // does not change what ends up on screen.
        for (PuzzleType type : resultTypes)
        {
            showMathResultsFor(type);
        }
    }

    private void showMathResultsFor(PuzzleType type)
    {
        LOG.v("showResultForType(" + type + ")");
        // Results are built from the settings found or created for the type, not from the
        // individual rounds.
        PuzzleMathSettings settings = PuzzleMathSettings.findOrCreateSettings(type);
        showMathResultFor(settings);
    }

    private void showMathResultFor(PuzzleMathSettings settings)
    {
        // Each of the five handled types fills and reveals its own panel; a type without a case
        // here leaves every panel as it was.
        switch (settings.getType())
        {
            case ADDITION:
                additionMathResultViewContainer.attachResults(createResultFor(settings, R.string.s1174_practice_results_addition));
                additionMathResultViewContainer.setVisibility(View.VISIBLE);
                break;

            case SUBTRACTION:
                subtrationMathResultViewContainer.attachResults(createResultFor(settings, R.string.s1175_practice_results_subtraction));
                subtrationMathResultViewContainer.setVisibility(View.VISIBLE);
                break;

            case MULTIPLICATION:
                multiplicationMathResultViewContainer.attachResults(createResultFor(settings, R.string.s1177_practice_results_multiplication));
                multiplicationMathResultViewContainer.setVisibility(View.VISIBLE);
                break;

            case DIVISION:
                divisionMathResultViewContainer.attachResults(createResultFor(settings, R.string.s1176_practice_results_division));
                divisionMathResultViewContainer.setVisibility(View.VISIBLE);
                break;

            case ROMAN_ADDITION:
                romanMathResultViewContainer.attachResults(createResultFor(settings, R.string.s1178_practice_results_roman_addition));
                romanMathResultViewContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private PracticeResults.Math createResultFor(PuzzleMathSettings settings, int title)
    {
        // Resolves the title resource to text and pairs it with the type's settings to build the
        // data that the math panel shows.
        return PracticeResults.Math.create(settings, getString(title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's home arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        // Reports this screen under the PracticeResults view identifier for analytics tracking.
        return new ProductViewTrackingInfo(ProductViewIdentifier.PracticeResults);
    }
}
