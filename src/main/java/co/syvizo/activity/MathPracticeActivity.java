/*
 * Runs one practice session of math puzzles. It reads the mode and puzzle type from the starting
 * intent and falls back to addition when they cannot be parsed. On every resume it asks the
 * inherited puzzle controller for the next round and draws that round's options as solutions in
 * the puzzle view. Touches in the view come back through its state listener into inherited
 * handlers that time and check the chosen answer. Notifications shown in the sliding flag panel
 * are collected and passed as an extra to MathReviewActivity when the game finishes or the round
 * is quit.
 */
package co.syvizo.activity;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.AbstractController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.notification.ConditionProvider;
import co.syvizo.notification.Notification;
import co.syvizo.notification.NotificationFactory;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.puzzle.PuzzleTypeHelper;
import co.syvizo.puzzle.PuzzleTypeRomanAddition;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.math.MathUtils;
import co.syvizo.util.RomanNumeral;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.PauseDialog;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.ShareGraphViewTypeHolder;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.controller.OnStateChangedListener;
import co.syvizo.view.puzzleview.PuzzleViewMath;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class MathPracticeActivity extends AbstractPuzzleActivity implements
        PracticeActivityController {

    private static final LLog LOG = LLogImpl.getLogger(MathPracticeActivity.class);

    public static final String EXTRA_BADGES = "badges";
    /**
     * The key string does not match the field name. The extra holds the name of a PUZZLE_MODE
     * constant, which both this class and MathReviewActivity read back with valueOf.
     */
    public static final String EXTRA_PUZZLE_MODE = "puzzelTargetTime";
    public static final String EXTRA_PUZZLE_TYPE = "puzzelType";

    private SlidingPanel sliderPanelMain;
    private SlidingPanel sliderPanelFlag;
    private SlidingPanel sliderPanelTopBar;

    private TextView textViewFlag;
    private TextView textViewExercise;

    private PuzzleViewMath puzzleView;

    /**
     * Created once in onCreate and refilled by getTargetHitRect on each touch move, so changeGlow
     * depends on onCreate having run first.
     */
    private Rect hitRect;

    /**
     * Keeps at most one entry per notification name, because removeNotificationsOfSameType runs
     * before each add. It is declared as ArrayList because showPostPractice stores it with
     * putSerializable.
     */
    private ArrayList<Notification> notifications;

    private ProgressBar progressBarProgress;
    private LinearLayout linearLayoutPause;
    private LinearLayout linearLayoutShare;
    private TextView textViewLevel;

    /**
     * Makes sure resetRoundRepetitionAndPracticeId runs only on the first onResume of this
     * instance. Later resumes carry on with the same repetition count.
     */
    private boolean roundStarted;

    /**
     * Set when the pause button is clicked. resumeRound subtracts it from the current time to get
     * the paused span.
     */
    private long pauseTime;

    /**
     * Finds the vector from the centre of the target's hit rect to the given point and passes it
     * to MathUtils.angle. For a rect (0,0,100,100) the centre is (50,50), so the point (80,50)
     * gives dx 30 and dy 0.
     */
    protected void changeGlow(float middleX, float middleY) {
        puzzleView.getTargetHitRect(hitRect);
        float centerTargetX = hitRect.exactCenterX();
        float centerTargetY = hitRect.exactCenterY();
        MathUtils.angle(middleX - centerTargetX, middleY
                - centerTargetY);
    }


    /**
     * Only the main panel receives the callback, so endAnimationAction fires when the main panel
     * finishes closing, whatever the top bar is doing.
     */
    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        sliderPanelMain.close(endAnimationAction);
        sliderPanelTopBar.close();
    }

    /**
     * Must run after setContentView, because every field here comes from findViewById on that
     * layout.
     */
    private void initView() {

        this.puzzleView = (PuzzleViewMath) findViewById(R.id.puzzleView);
        this.puzzleView.setRenderGhostView(true);
        this.textViewFlag = (TextView) findViewById(R.id.textViewFlag);
        this.textViewExercise = (TextView) findViewById(R.id.textViewExcerciese);

        this.sliderPanelMain = (SlidingPanel) findViewById(R.id.slidingPanelMain);
        this.sliderPanelFlag = (SlidingPanel) findViewById(R.id.slidingPanelFlag);
        this.sliderPanelTopBar = (SlidingPanel) findViewById(R.id.slidingTopBar);

        this.progressBarProgress = (ProgressBar) findViewById(R.id.progressBarProgress);
        this.textViewLevel = (TextView) findViewById(R.id.textViewLevel);

        this.linearLayoutShare = (LinearLayout) findViewById(R.id.linearLayoutShare);
        this.linearLayoutPause = (LinearLayout) findViewById(R.id.linearLayoutPause);

        // The flag panel starts closed, so the first showToast call skips the close animation and
        // fills the panel directly.
        this.sliderPanelFlag.close();
        this.puzzleView.setOnStateChangedListener(new OnStateChangedListener() {

            @Override
            public void changedPosition(float percentation, float percentationY, int actionType, int solutionIndex) {
                // A new press resets the touch timer before timing starts for the pressed solution
                // index.
                if (actionType == MotionEvent.ACTION_DOWN) {
                    resetStartTouchingSolutionTime();
                    startTouchingSolution(solutionIndex);
                }

                // The glow follows down and move events, but a release leaves the last angle in
                // place.
                if (actionType != MotionEvent.ACTION_UP) {
                    changeGlow(percentation, percentationY);
                }

            }

            @Override
            public boolean checkChosenSolution(int solutionIndex, long solvedTime) {
                // The boolean from the inherited handleSolution goes back to the view as the
                // verdict on the chosen solution.
                return handleSolution(solutionIndex);
            }


            @Override
            public void selectedTarget(boolean isTargetSelected) {

            }

            @Override
            public void solutionsPresented() {
                displayedGame();
            }
        });

        this.textViewFlag.setClickable(true);

        this.linearLayoutPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PauseDialog pauseDialog = new PauseDialog(MathPracticeActivity.this);
                pauseDialog.show();
                // The timestamp is taken after the dialog is shown. resumeRound turns it into a
                // game-time offset: pausing at 10000 ms and resuming at 13500 ms adds 3500 ms.
                pauseTime = System.currentTimeMillis();
            }
        });

        // Created once here and captured by the share listener, so every share click reuses this
        // controller.
        final AbstractController abstractController = new AbstractController(this);

        this.linearLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share feed is only posted while connected. Otherwise a missing-connection
                // dialog is shown.
                if (UYBApplication.get().isConnected()) {
                    abstractController.facebookFeed(MathPracticeActivity.this, false, null,
                            new ShareGraphViewTypeHolder(GRAPH_TYPE.APP_SHARE));
                    return;
                }
                AlertDialog dlg = UYBApplication.createMissingConnectionDialog(MathPracticeActivity.this);
                dlg.show();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_practice);
        hitRect = new Rect();

        notifications = new ArrayList<>();

        // Defaults are set before parsing so that mode and type hold values even when the extras
        // are absent.
        this.mode = PUZZLE_MODE.PRACTICE_FAST;
        this.type = PuzzleTypeAddition.getInstance();

        try {
            // valueOf throws NullPointerException for a missing extra and IllegalArgumentException
            // for an unknown name. Both are RuntimeExceptions and land in the catch below.
            this.mode = PUZZLE_MODE.valueOf(getIntent().getStringExtra(EXTRA_PUZZLE_MODE));

            if (mode == null || mode == PUZZLE_MODE.LOCK_SCREEN) {
                throw new RuntimeException("The practice Activity is not capable to render the " +
                        "LOCK_SCREEN or a NULL mode.");
            }

            // If the intent has no extras bundle, getExtras returns null and the call throws,
            // which also ends in the catch.
            PUZZLE_TYPE puzzleType = PUZZLE_TYPE.valueOf(getIntent().getExtras().getString(EXTRA_PUZZLE_TYPE));
            this.type = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(puzzleType);

            if (this.type == null) {
                throw new RuntimeException("Must provided a valid PUZZLE_TYPE in the start intent," +
                        " use EXTRA_PUZZLE_TYPE!");
            }

        } catch (RuntimeException runtime) {
            // Only type is reset in this block. mode keeps whatever value it held when the
            // exception was thrown, and execution still goes on to init and initView.
            ExceptionHandler.logAndSendException(runtime);
            getController().switchActivity(this, WelcomeActivity.class);
            this.type = PuzzleTypeAddition.getInstance();
        }

        init(mode, this.type);
        initView();
    }

    @Override
    public void onCorrectSolutionFinishedRound(boolean isGameFinished) {

    }

    /**
     * Handled the same way as quitRound; elapsedTime plays no part in the switch to the review
     * screen.
     */
    @Override
    public void onFinishedGame(boolean isGameFinished, int elapsedTime) {
        showPostPractice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!roundStarted) {
            this.puzzleController.resetRoundRepetitionAndPracticeId();
            roundStarted = true;
        }
        try {
            // A round is fetched on every resume, not only the first.
            PuzzleRound puzzleRound = this.puzzleController.getNextPuzzleRound();
            onStartRound(puzzleRound);
        } catch (PuzzleRoundRetrievalException e) {
            // When no round can be retrieved, the activity closes rather than showing an empty
            // board.
            LOG.e("Could not start with the next puzzle round, so finish the math practice activity instead!");
            ExceptionHandler.logAndSendException(e);
            this.finish();
        }
    }

    @Override
    public void onStartRound(PuzzleRound puzzleRound) {

        // Only math rounds are drawn. Any other round is logged, and the screen keeps showing the
        // previous round.
        if (puzzleRound instanceof PuzzleMathRound) {
            PuzzleMathRound puzzleMathRound = (PuzzleMathRound) puzzleRound;
            showRound(puzzleMathRound);
        } else {
            LOG.d("onStartRound(); Can't get the right round!");
        }

    }

    @Override
    public void onWrongSolution() {

    }

    @Override
    protected void openSliders() {
        sliderPanelMain.open();
        sliderPanelTopBar.open();
    }

    @Override
    public void quitRound() {
        showPostPractice();
    }

    private void removeNotificationsOfSameType(Notification toast) {
        // Matches go into a separate list and are removed afterwards, because removing from
        // notifications inside the for-each would throw ConcurrentModificationException.
        ArrayList<Notification> remove = new ArrayList<>();
        for (Notification notification : notifications) {
            if (notification.getName().equals(toast.getName())) {
                remove.add(notification);
            }
        }

        notifications.removeAll(remove);
    }

    @Override
    public void resumeRound() {
        // Paused span is the current time minus the pauseTime stamped by the pause click.
        long pasedMillis = System.currentTimeMillis() - pauseTime;
        this.offsetGameTime(pasedMillis);
    }

    private void showPostPractice() {
        // The starting extras, including the mode and type keys, are passed on, because
        // MathReviewActivity reads the same keys to pick its settings and chart.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable(MathPracticeActivity.EXTRA_BADGES, notifications);
        getController().switchActivity(this, MathReviewActivity.class, extras, true);
    }

    private void showRound(PuzzleMathRound puzzleMathRound) {
        PuzzleMathSettings settings = (PuzzleMathSettings) this.puzzleController.getCurrentPuzzleSettings();

        this.textViewLevel.setText(Integer.toString(settings.getUserLevel()));
        this.progressBarProgress.setMax(this.puzzleController.getMaxRepetitions());
        // The bar shows the round repetition minus one. With max 10 and repetition 3, it shows 2
        // of 10.
        this.progressBarProgress.setProgress(this.puzzleController.getRoundRepetition() - 1);

        // Old solutions are cleared first so that options from the previous round do not pile up.
        this.puzzleView.clearSolutions();
        // Indices start at 1 and only advance for non-null options, so they stay contiguous.
        // Options [12, null, 15] become solutions 1 and 2.
        int i = 1;
        List<Integer> solutions = puzzleMathRound.getOptions();

        for (Integer solution : solutions) {
            if (solution != null) {
                SparseArray<String> solutionArray = getSolutionArray(solution, puzzleMathRound);
                this.puzzleView.addSolution(i, solutionArray);
                i++;
            } else {
                LOG.e("Solution is null, should not be!");
            }
        }

        // Layout of the solutions is requested once, after all of them have been added.
        this.puzzleView.postRearrange();

        this.textViewExercise.setText(ResourceHelper.getExercise(puzzleMathRound, this));
    }

    /**
     * Builds a one-entry array under key 0. A Roman-addition round gets the RomanNumeral form of
     * the value, and every other type gets its decimal string, so 14 becomes "14".
     */
    private SparseArray<String> getSolutionArray(Integer solution, PuzzleMathRound puzzleMathRound) {
        SparseArray<String> solutionArray = new SparseArray<>();

        String solutionString;
        if (puzzleMathRound.getType() instanceof PuzzleTypeRomanAddition) {
            solutionString = RomanNumeral.convertToRomanNumber(solution);
        } else {
            solutionString = Integer.toString(solution);
        }
        solutionArray.put(0, solutionString);

        return solutionArray;
    }

    /**
     * When the flag panel is open, it closes first and the new text is applied in the close
     * callback. Otherwise the callback runs at once.
     */
    private void showToast(final Notification toast, final ConditionProvider provider) {
        SlidingPanel.OnEndAnimation onEndAnimation = new SlidingPanel.OnEndAnimation() {

            @Override
            public void endAnimation() {
                if (toast != null) {
                    String description = toast.createDescription(MathPracticeActivity.this, provider);
                    LOG.d("toast: " + toast.getName() + " desription: " + description);

                    // A null description leaves the panel closed and records nothing. A shown
                    // toast replaces any earlier one with the same name in notifications.
                    if (description != null) {
                        textViewFlag.setText(description);
                        removeNotificationsOfSameType(toast);
                        notifications.add(toast);
                        sliderPanelFlag.open();
                    }
                }
            }
        };

        if (this.sliderPanelFlag.isOpen()) {
            this.sliderPanelFlag.close(onEndAnimation);
        } else {
            onEndAnimation.endAnimation();
        }
    }

    @Override
    public void updateToast() {
        // A fresh factory is made on each call, so the toast and its provider always come from the
        // same instance.
        NotificationFactory instance = NotificationFactory.getNewInstance();
        Notification toast = instance.getToast();
        showToast(toast, instance.getProvider());
    }

    @Override
    public void stopTouchingSolution(int solutionIndex) {

    }

    @Override
    public AbstractActivity getActivity() {
        return this;
    }
}
