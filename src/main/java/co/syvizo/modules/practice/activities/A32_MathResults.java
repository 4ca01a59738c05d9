/*
 * Shows math practice results for one puzzle type. From the results intent it reads the math
 * puzzle type, loads or creates that type's settings, fills the level and target-time labels, and
 * draws a graph of practice-mode progress statistics into a container. The replay button restarts
 * practice from the same intent and closes the screen. A missing intent or puzzle type is only
 * logged, leaving the screen open with no data and no replay listener.
 */
package co.syvizo.modules.practice.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.m.application.intents.ShowPracticeResultsFor;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.m.success.math.MathGraphDrawer;
import co.syvizo.m.success.math.MathProgressStatistics;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.modules.puzzle.math.PuzzleSettingsControllerMath;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;

public class A32_MathResults extends UybActivity implements View.OnClickListener {
    private static final LLog LOG = LLogImpl.getLogger(A32_MathResults.class);

    private ViewGroup mGraphContainer;
    private TextView mTargetTextView;
    private TextView mLevelTextView;
    private View mReplayBtn;
    private ShowPracticeResultsFor practiceResultsForIntent;
    private PuzzleSettingsControllerMath puzzleMathSettingsController;
    private PuzzleMathSettings settings;

    private ActionBar actionBar;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);

        setContentView(R.layout.a32_math_results);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a32_actionBar);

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

        mLevelTextView = (TextView) findViewById(R.id.activity_math_result_screen_level);
        mTargetTextView = (TextView) findViewById(R.id.activity_math_result_screen_target_time);
        mReplayBtn = findViewById(R.id.activity_math_result_screen_replay);
        mGraphContainer = (ViewGroup) findViewById(R.id.a32_graph_container);


        this.practiceResultsForIntent = ShowPracticeResultsFor.tryExtractFromBundle(this);
        if (practiceResultsForIntent == null) {
            LOG.e("Intent is null!");
        } else {
            // tryMathPuzzleType is called once as a null check and again to read the value.
            if (practiceResultsForIntent.tryMathPuzzleType() != null) {
                PUZZLE_TYPE puzzleType = practiceResultsForIntent.tryMathPuzzleType();
                LOG.d("puzzleType is: " + puzzleType);

                // Must run before initMathChart and fillTextViews, which both read settings.
                settings = PuzzleSettingsControllerMath.findOrCreateSettings(puzzleType);

                initMathChart();
                fillTextViews();
                mReplayBtn.setOnClickListener(this);
            } else {
                LOG.e("Rounds not passed as arg");
                LOG.e("puzzleType null...");
            }
        }
    }

    private void fillTextViews() {
        mLevelTextView.setText(settings.getUserLevel() + "");
        int targetDuration = settings.getTargetDuration();
        // The target duration is divided by 1000 and shown with an s suffix, so 2500 becomes
        // "2.5s".
        mTargetTextView.setText(String.valueOf((float) targetDuration / 1000) + "s");

    }

    private void initMathChart() {
        // Statistics are queried for practice mode and the settings' puzzle type, using the
        // application context.
        MathProgressStatistics stats = MathProgressStatistics.getStatisticsForMathType(getApplicationContext(), PUZZLE_MODE.PRACTICE, settings.getType());

        // Missing statistics or entries are only logged, leaving the graph container empty.
        if(stats == null || stats.getEntries() == null){
            LOG.e("Stats are NULL");
        }
        else {
            MathGraphDrawer drawer = new MathGraphDrawer(this, mGraphContainer, stats);
            LOG.d("statistics data size: " + stats.size());
            drawer.execute();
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
        // Same replay path as the vocabulary results: start practice from the results intent, then
        // finish.
        if (v.getId() == mReplayBtn.getId()) {
            startActivity(new Show_A30_PracticeWith(this, practiceResultsForIntent));
            finish();
        }
    }


    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.PracticeResults;
    }
}
