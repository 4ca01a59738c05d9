/*
 * Shows vocabulary practice results. It loads the latest solved practice rounds, up to
 * MAX_PUZZLES_TO_SHOW, splits their solution items into correct and incorrect drop-down lists with
 * text-to-speech playback, and animates a pie chart with the solved fraction. The replay button
 * relaunches practice from the same results intent and closes this screen. A missing intent
 * finishes the activity at once.
 */
package co.syvizo.modules.practice.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.PracticeItemListEvent;
import co.syvizo.modules.analytics.events.PracticeResultsTTSEvent;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.m.application.intents.ShowPracticeResultsFor;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.practice.views.ResultItemAdapter;
import co.syvizo.modules.practice.views.ResultPieChart;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.m.ui.MaterialDropDownView;
import co.syvizo.modules.tts.TextToSpeechController;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class A31_VocabResults extends UybActivity implements View.OnClickListener{
    private static final LLog LOG = LLogImpl.getLogger(A31_VocabResults.class);

    /**
     * Upper bound passed to the DAO, so at most the ten most recent solved rounds are shown.
     */
    private static final long MAX_PUZZLES_TO_SHOW = 10L;

    private ResultPieChart resultPieChart;
    private MaterialDropDownView mCorrectanswerList;
    private MaterialDropDownView mIncorrectanswerList;
    private View mReplayBtn;
    private List<PuzzleVocabularyRound> finishedRounds;
    private ShowPracticeResultsFor practiceResultsForIntent;

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);

        setContentView(R.layout.a31_vocab_results);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a31_actionBar);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.s038_practice_results_actionBar_title);

        mCorrectanswerList = (MaterialDropDownView)findViewById(R.id.a31_correct_answers);
        mIncorrectanswerList = (MaterialDropDownView)findViewById(R.id.a31_incorrect_answers);

        // Each list is tagged with its own analytics action so list events record whether the
        // correct or the wrong list was used.
        mCorrectanswerList.setActions(PracticeItemListEvent.Action.correct);
        mIncorrectanswerList.setActions(PracticeItemListEvent.Action.wrong);

        mReplayBtn = findViewById(R.id.a31_replay);

        // One text-to-speech controller is shared by both list adapters.
        TextToSpeechController textToSpeechController = new TextToSpeechController(this);

        this.practiceResultsForIntent = ShowPracticeResultsFor.tryExtractFromBundle(this);

        if (practiceResultsForIntent == null) {
            LOG.e("Intent is null!");
            finish();
        } else {
            // The rounds come from the DAO, not from the intent; the intent is kept only for
            // replay.
            finishedRounds = PuzzleVocabularyRoundDao.getLastSolvedPracticeRounds(MAX_PUZZLES_TO_SHOW);

            List<VocabularyItem> incorrectanswerList = new ArrayList<VocabularyItem>();
            List<VocabularyItem> correctanswerList = new ArrayList<VocabularyItem>();

            // Each round lands in exactly one list, chosen by wasSolvedCorrectly.
            for (PuzzleVocabularyRound round: finishedRounds) {
                if (round.wasSolvedCorrectly()) {
                    correctanswerList.add(round.getSolutionItem());
                } else {
                    incorrectanswerList.add(round.getSolutionItem());
                }
            }

            mCorrectanswerList.attachAdapter(new ResultItemAdapter(this, correctanswerList, textToSpeechController, PracticeResultsTTSEvent.Action.correct));
            mIncorrectanswerList.attachAdapter(new ResultItemAdapter(this, incorrectanswerList, textToSpeechController, PracticeResultsTTSEvent.Action.wrong));

            resultPieChart = (ResultPieChart) findViewById(R.id.a21_resultPieChart);
            // Casting before the division keeps the fraction: 7 correct of 10 rounds gives 0.7,
            // where integer division would give 0. With no rounds the division is 0f/0, which
            // yields NaN.
            float fractionSolved = ((float) correctanswerList.size()/finishedRounds.size());
            resultPieChart.startPieAnimation(fractionSolved);

            // Replay is wired only when an intent was found.
            mReplayBtn.setOnClickListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    @Override
    public void onClick(View v) {
        // Only the replay button registers this listener, matched by view id.
        if (v.getId() == mReplayBtn.getId()) {
            // The practice intent is built from the results intent, and finishing here means back
            // from the new practice does not return to these results.
            startActivity(new Show_A30_PracticeWith(this, practiceResultsForIntent));
            finish();
        }
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.PracticeResults;
    }
}
