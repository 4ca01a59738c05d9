/*
 * Shows the result screen after a practice session. It reads the mode and type from the intent
 * extras and falls back to PRACTICE_FAST and addition on any parse failure. It lists the badges
 * passed by MathPracticeActivity in a pager with an icon indicator and shows the user level for
 * the stored settings. A progress chart is built on a background GraphTask from
 * StatisticsController data. Buttons let the user restart the practice with the same extras or go
 * back to the welcome screen.
 */
package co.syvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.controller.AbstractController;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.controller.StatisticsController;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.notification.Notification;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.puzzle.PuzzleTypeHelper;
import co.syvizo.view.BadgeFragmentAdapter;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.GraphTask;
import co.syvizo.view.MathShareListener;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.ShareGraphViewTypeHolder;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.UYBChartFactory;

import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class MathReviewActivity extends AbstractActivity {

    private PUZZLE_MODE mode;

    private ViewPager viewPagerBadges;
    private BadgeFragmentAdapter badgeFragmentAdapter;

    private TextView textViewPuzzleType;
    private TextView textViewPuzzleMode;

    private PuzzleType type;
    private ImageButton imageButtonRestart;
    private ImageButton imageButtonWelcome;

    private GraphicalView chartView;
    private LinearLayout linearLayoutGraph;
    private ImageView imageViewShare;

    private StatisticsController statisticsController;
    private AbstractController abstractController;


    /**
     * The screen has no sliding panels, so the callback runs straight away.
     */
    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        endAnimationAction.endAnimation();
    }


    private List<Notification> getBadges() {
        // This is an unchecked cast of the serializable extra written by
        // MathPracticeActivity.showPostPractice. When the extra is missing, an empty list is used,
        // so the adapter never receives null.
        ArrayList<Notification> values = (ArrayList<Notification>) this.getIntent().getSerializableExtra(MathPracticeActivity.EXTRA_BADGES);

        if (values == null) {
            values = new ArrayList<>();
        }

        return values;
    }

    private void initView() {
        this.textViewPuzzleType = (TextView) findViewById(R.id.textViewPuzzleType);
        this.imageButtonWelcome = (ImageButton) findViewById(R.id.imageButtonWelcome);
        this.imageButtonRestart = (ImageButton) findViewById(R.id.imageButtonRestart);
        this.textViewPuzzleMode = (TextView) findViewById(R.id.textViewPuzzleMode);
        this.imageViewShare = (ImageView) findViewById(R.id.imageViewShare);

        this.badgeFragmentAdapter = new BadgeFragmentAdapter(getSupportFragmentManager(), getBadges());

        this.viewPagerBadges = (ViewPager) findViewById(R.id.viewPagerBadge);
        this.viewPagerBadges.setAdapter(this.badgeFragmentAdapter);

        IconPageIndicator iconPageIndicator = (IconPageIndicator) findViewById(R.id.iconPagerIndicatorBadges);
        iconPageIndicator.setViewPager(this.viewPagerBadges);

        this.imageButtonRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are cloned, so the new practice screen gets the same mode and type
                // keys as a copy. With no extras at all, an empty bundle sends the practice screen
                // into its fallback path.
                Bundle extras = getIntent().getExtras();
                getController().switchActivity(MathReviewActivity.this, MathPracticeActivity.class,
                        extras == null ? new Bundle() : (Bundle) extras.clone(), true);
            }
        });

        this.imageButtonWelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP together with NEW_TASK brings back the welcome screen and drops the
                // activities above it from the back stack.
                abstractController.switchActivity(MathReviewActivity.this, WelcomeActivity.class,
                        null, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, true);
            }
        });

        PuzzleMathController puzzleMathController = new PuzzleMathController(this);
        // The level text comes from the settings stored for this screen's mode and type.
        PuzzleMathSettings settings = puzzleMathController.findOrCreateSettings(this.mode, this.type);

        this.textViewPuzzleMode.setText(getString(R.string.level, settings.getUserLevel()));
        this.textViewPuzzleType.setText(ResourceHelper.getPuzzleTitle(this.type));

        this.linearLayoutGraph = (LinearLayout) findViewById(R.id.LinearLayoutGraph);

        GraphTask graphTask = new GraphTask(linearLayoutGraph) {

            @Override
            protected CreateGraphTask doInBackground(Void... voids) {
                // This runs on the background thread and loads progress for the whole span from
                // time 0 to now.
                Float[][] values = statisticsController.getProgress(MathReviewActivity.this.mode, type, 0, System.currentTimeMillis());

                // Without an application context, no chart can be built, so the task cancels
                // itself and returns null.
                if (getApplicationContext() == null) {
                    cancel(true);
                    return null;
                }

                return UYBChartFactory.createProgressChart(values, getApplicationContext());
            }
        };

        graphTask.execute();

        // The share listener gets the same graph layout the chart task fills, tagged as a review
        // graph for this type.
        imageViewShare.setOnClickListener(new MathShareListener(this,
                linearLayoutGraph, new ShareGraphViewTypeHolder(GRAPH_TYPE.REVIEW, type)));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_review);

        try {
            // A missing or unknown mode or type name ends in the catch. Both fields are then
            // reset, even when only the type failed to parse.
            this.mode = PUZZLE_MODE.valueOf(getIntent().getStringExtra(MathPracticeActivity.EXTRA_PUZZLE_MODE));
            PUZZLE_TYPE puzzleType = PUZZLE_TYPE.valueOf(getIntent().getStringExtra(MathPracticeActivity.EXTRA_PUZZLE_TYPE));
            this.type = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(puzzleType);
        } catch (RuntimeException runtime) {
            this.mode = PUZZLE_MODE.PRACTICE_FAST;
            this.type = PuzzleTypeAddition.getInstance();
        }



        // Both controllers must exist before initView, because the graph task started there uses
        // statisticsController and the welcome button uses abstractController.
        abstractController = getController();
        statisticsController = new StatisticsController(this);
        initView();
    }

    @Override
    protected void openSliders() {
    }
}
