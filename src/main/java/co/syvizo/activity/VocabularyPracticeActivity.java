/*
 * Runs a fast vocabulary practice session in which each round's answer options are shown in a
 * puzzle view and its exercise text in a sliding panel, with an optional review screen between
 * rounds. onCreate builds the views and listeners; onResume reads the review preference, picks the
 * matching panel-out listener and, on first entry only, fetches and shows the first round. After
 * each correct round the controller calls back here, and the next round is shown directly or after
 * the review screen closes. The flags gameStarted, outerClicked, onBtnClicked and showPostPractice
 * are shared between these callbacks and decide whether a round is redrawn, panels reopened or the
 * result screen opened.
 */
package co.syvizo.activity;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.practice.VocabularyPracticePanelSwitcher;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.PauseDialog;
import co.syvizo.view.ShareGraphViewTypeHolder;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.UYBLoadingScreen;
import co.syvizo.view.controller.OnStateChangedListener;
import co.syvizo.view.controller.ReviewScreenController;
import co.syvizo.view.puzzleview.PuzzleViewVocabulary;

import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyPracticeActivity extends AbstractPuzzleActivity implements PracticeActivityController {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyPracticeActivity.class);

    public static final String EXTRA_PUZZLE_MODE = "puzzelTargetTime";
    public static final String EXTRA_PUZZLE_TYPE = "puzzelType";
    public static final String EXTRA_BADGES = "badges";

    /**
     * Slides the exercise panel and puzzle panel out and back in; the listener passed to
     * closeViews decides what happens once they are out.
     */
    private VocabularyPracticePanelSwitcher puzzleViewSwitcher;
    private SlidingPanel sliderPanelMain;
    private SlidingPanel sliderPanelTopBar;
    private View excerciseContainer;
    private TextView textViewExercise;
    private TextView textViewNotification;
    private PuzzleViewVocabulary puzzleView;
    private ProgressBar progressBarProgress;

    private LinearLayout linearLayoutReviewBtn, linearLayoutShareBtn, linearLayoutPauseBtn;

    private PuzzleVocabularyRound currentRound;

    /**
     * Set by the first onStartRound and never cleared, so onResume fetches a first round only once
     * per activity instance.
     */
    private boolean gameStarted;

    private VocabularyPracticePanelSwitcher.OnViewInScreenListener inScreenListener;
    private VocabularyPracticePanelSwitcher.OnViewOutScreenListener outScreenListener;

    private boolean istStartedFromLockscreen;

    private ReviewScreenController reviewScreenController;
    private UYBLoadingScreen loadingScreen;

    /**
     * Counts correctly finished rounds; quitRound uses it to finish outright when zero, and it is
     * passed to the result screen.
     */
    private int roundCount;
    /**
     * Time the pause dialog was opened; resumeRound subtracts it from the current time to shift
     * the game clock.
     */
    private long pauseTime;
    /**
     * True while the review screen was opened by the review button, so its closing does not redraw
     * the round or reopen panels.
     */
    private boolean onBtnClicked;
    /**
     * Set after the review screen closes and cleared only when the panels slide back in; while
     * true, the review-mode out listener skips redrawing the round.
     */
    private boolean outerClicked = false;
    /**
     * Marks a game that finished while the review screen was up, so the result screen opens when
     * that screen closes instead of over it.
     */
    private boolean showPostPractice;
    /**
     * Read from preferences on every onResume (default true); selects between automatic panel
     * switching and switching through the review screen.
     */
    private boolean reviewScreenActive;

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        // Only the main panel carries the end-animation callback; the top bar closes without one.
        sliderPanelMain.close(endAnimationAction);
        sliderPanelTopBar.close();
    }

    private void initView() {
        this.puzzleView = (PuzzleViewVocabulary) this.findViewById(R.id.puzzleView);
        this.textViewExercise = (TextView) this.findViewById(R.id.textViewExcerciese);
        this.textViewNotification = (TextView) this.findViewById(R.id.textViewNotification);
        this.sliderPanelMain = (SlidingPanel) this.findViewById(R.id.slidingPanelMain);
        this.sliderPanelTopBar = (SlidingPanel) this.findViewById(R.id.slidingTopBar);
        this.excerciseContainer = this.findViewById(R.id.excerciseContainer);

        this.loadingScreen = (UYBLoadingScreen) this.findViewById(R.id.loadingScreen);
        // Stays visible until onResume has started the first round and posts its dismissal.
        this.loadingScreen.setVisibility(View.VISIBLE);

        this.progressBarProgress = (ProgressBar) this.findViewById(R.id.progressBarProgress);

        this.linearLayoutReviewBtn = (LinearLayout) this.findViewById(R.id.linearLayoutReview);
        this.linearLayoutShareBtn = (LinearLayout) this.findViewById(R.id.linearLayoutShare);
        this.linearLayoutPauseBtn = (LinearLayout) this.findViewById(R.id.linearLayoutPause);


        this.puzzleViewSwitcher = new VocabularyPracticePanelSwitcher((SlidingPanel) this.findViewById(R.id.puzzleViewPanel), (SlidingPanel) this.findViewById(R.id.exerciseTextPanel));

        // Only the in-screen listener is built here; the out-screen listener depends on the review
        // preference and is chosen in onResume.
        this.inScreenListener = createInViewSwitch();
    }

    private VocabularyPracticePanelSwitcher.OnViewOutScreenListener createOutViewSwitchWithReviewScreen() {
        return new VocabularyPracticePanelSwitcher.OnViewOutScreenListener() {
            @Override
            public void onViewOutScreen() {
                // In review mode the round is only redrawn behind the closed panels; reopening
                // them is left to handleReviewScreenCloseEvent.
                if ( ! VocabularyPracticeActivity.this.outerClicked ) {
                    VocabularyPracticeActivity.this.showRound(currentRound);
                }
            }
        };
    }

    private VocabularyPracticePanelSwitcher.OnViewInScreenListener createInViewSwitch() {
        return new VocabularyPracticePanelSwitcher.OnViewInScreenListener() {
            @Override
            public void onViewInScreen() {
                VocabularyPracticeActivity.this.textViewExercise.invalidate();
                VocabularyPracticeActivity.this.puzzleView.setEnabled(true);
                // Reopening the panels ends the review cycle, so the next review-mode slide-out
                // may redraw the round again.
                outerClicked = false;
            }
        };
    }

    private VocabularyPracticePanelSwitcher.OnViewOutScreenListener createOutViewSwitch() {
        return new VocabularyPracticePanelSwitcher.OnViewOutScreenListener() {
            @Override
            public void onViewOutScreen() {
                // Without the review screen the round is redrawn while hidden and the panels are
                // reopened at once.
                VocabularyPracticeActivity.this.showRound(currentRound);
                VocabularyPracticeActivity.this.puzzleViewSwitcher.openViews(inScreenListener);
            }
        };
    }

    private void initPuzzleView() {
        this.puzzleView.setOnClickSolve(false);
        this.puzzleView.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void changedPosition(float middleX, float middleY, int motionAction, int solutionIndex) {
                // Press down disables the review button while a solution is held; release or
                // cancel re-enables it based on roundCount.
                if (motionAction == MotionEvent.ACTION_DOWN) {
                    startTouchingSolution(solutionIndex);
                } else if (motionAction == MotionEvent.ACTION_UP || motionAction == MotionEvent.ACTION_CANCEL) {
                    stopTouchingSolution(solutionIndex);
                }
            }

            @Override
            public boolean checkChosenSolution(int solutionIndex, long solveTime) {
                // Delegates the answer check to the inherited handleSolution; its result is
                // returned to the puzzle view.
                return handleSolution(solutionIndex);
            }

            @Override
            public void selectedTarget(boolean selected) {
            }

            @Override
            public void solutionsPresented() {
                displayedGame();
            }
        });
    }

    private void initOnClickListener() {
        this.linearLayoutReviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual opening skips the redraw on close, because the panels were never slid out
                // for this review.
                onBtnClicked = true;
                VocabularyPracticeActivity.this.reviewScreenController.withoutTimeOut(true);
                VocabularyPracticeActivity.this.reviewScreenController.switchViews();
            }
        });

        this.linearLayoutPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PauseDialog pauseDialog = new PauseDialog(VocabularyPracticeActivity.this);
                pauseDialog.show();
                // Stored after the dialog is shown; resumeRound measures the pause from this
                // moment.
                pauseTime = System.currentTimeMillis();
            }
        });

        this.linearLayoutShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a connection; otherwise only a missing-connection dialog is shown.
                if (UYBApplication.get().isConnected()) {
                    controller.facebookFeed(VocabularyPracticeActivity.this, false, null, new ShareGraphViewTypeHolder(GRAPH_TYPE.APP_SHARE));
                }
                else {
                    AlertDialog dialog = UYBApplication.createMissingConnectionDialog(VocabularyPracticeActivity.this);
                    dialog.show();
                }
            }
        });
    }

    private void initReviewScreen() {
        ViewStub reviewScreenStub = (ViewStub) this.findViewById(R.id.vocabularyReviewScreenStub);

        reviewScreenController = new ReviewScreenController(puzzleController, this, reviewScreenStub);
        reviewScreenController.setReviewScreenListener(new ReviewScreenController.ReviewScreenListener() {
            @Override
            public void onMedalIsShown() {
                //Currently not needed
            }

            @Override
            public void onReviewScreenAction(REVIEW_SCREEN_ACTION action) {
                // Both dismissal by an outside click and a timeout close the review screen the
                // same way; any other action is ignored here.
                switch (action) {
                    case OUTER_CLICKED:
                    case TIMED_OUT:
                        handleReviewScreenCloseEvent();

                        // A game that ended during review now moves on to the result screen.
                        if(showPostPractice) {
                            showPostPractice();
                        }
                        break;

                    default:
                        break;
                }
            }

        });
    }

    private void handleReviewScreenCloseEvent(){
        // Redraws and reopens only for a review opened automatically after a round and not yet
        // handled; afterwards both flags are reset so a repeated close event does nothing.
        if (!onBtnClicked && outerClicked == false) {
            showRound(currentRound);
            puzzleViewSwitcher.openViews(inScreenListener);
        }
        onBtnClicked = false;
        outerClicked = true;
    }

    @Override
    public void onCorrectSolutionFinishedRound(boolean isGameFinished) {
        super.getController().showWordsAmountIndicatorNotificationIfNeeded(this);
        // Counted before the review screen is updated so stopTouchingSolution and quitRound see
        // the finished round.
        roundCount++;
        PuzzleVocabularyRound round = (PuzzleVocabularyRound) puzzleController.getCurrentRound();
        handleReviewScreen(round, isGameFinished);
    }

    protected void handleReviewScreen (PuzzleVocabularyRound round, boolean isGameFinished) {
        // A null round means nothing is shown or enabled for review.
        if (round != null) {
            reviewScreenController.updateScreen(round);

            if (reviewScreenActive) {
                // Slides the panels out so the round behind them can be redrawn, then brings up
                // the review screen; passing false here, unlike the review button's true, is the
                // only difference between automatic and manual opening.
                puzzleViewSwitcher.closeViews(outScreenListener);
                reviewScreenController.withoutTimeOut(false);
                reviewScreenController.switchViews();
            }
            // The puzzle stays disabled until the in-screen listener re-enables it when the panels
            // slide back in.
            this.puzzleView.setEnabled(false);

            if (!this.linearLayoutReviewBtn.isEnabled()) {
                enableViewButton(true);
            }
        }
    }

    private void enableViewButton(final boolean enable) {
        // Posted to the button's queue so it runs on the UI thread; selected is always the inverse
        // of enabled.
        this.linearLayoutReviewBtn.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutReviewBtn.setSelected(!enable);
                linearLayoutReviewBtn.setEnabled(enable);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vocabulary_practice);

        Bundle bundle = this.getIntent().getExtras();
        // Only a lock-screen launch adds the keyguard window flags; the flag is kept to pass on to
        // the result screen.
        if (bundle != null && bundle.getBoolean("onLockscreen")) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            this.istStartedFromLockscreen = bundle.getBoolean("onLockscreen");
        }

        // Mode and type are fixed here, whatever extras the intent carries.
        final PUZZLE_MODE mode = PUZZLE_MODE.PRACTICE_FAST;
        final PuzzleType type = PuzzleTypeVocabulary.getInstance();

        // init must run before the views are wired, since later steps use puzzleController and
        // controller.
        init(mode, type);

        initView();
        dyeBanner();

        initPuzzleView();
        initOnClickListener();
        initReviewScreen();
    }

    private void dyeBanner() {
        int barBackgroundColor = getResources().getColor(R.color.dark_cyan_alpha_3f);
        PorterDuffColorFilter porter = new PorterDuffColorFilter(barBackgroundColor, PorterDuff.Mode.MULTIPLY);
        // Multiplies the container's background by the semi-transparent cyan colour to tint the
        // banner.
        excerciseContainer.getBackground().setColorFilter(porter);
    }

    @Override
    public void onFinishedGame(boolean skipped, int solveTime) {
        // With the review screen up, the result screen waits for the review close event.
        if(reviewScreenActive) {
            showPostPractice = true;
        } else {
            showPostPractice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.d("ON RESUME");
        // Reread on each resume so a changed preference applies to the next round switch.
        reviewScreenActive = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_REVIEW_ON_PRACTICE_ACTIVE, true);

        determinePanelOutSwitchListener();

        if (!gameStarted) {
            this.enableViewButton(false);
            // Fetches and shows the first round; the panels are opened by openSliders elsewhere,
            // not here.
            this.puzzleController.resetRoundRepetitionAndPracticeId();
            this.updateNotification();

            try {
                PuzzleRound nextRound = this.puzzleController.getNextPuzzleRound();
                onStartRound(nextRound);

                this.loadingScreen.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingScreen.dismiss();
                    }
                });
            } catch (PuzzleRoundRetrievalException e) {
                // Without a first round the activity cannot run, so it logs, reports and closes.
                LOG.e("Could not start with the next puzzle round, so finish the vocabulary practice activity instead!");
                ExceptionHandler.logAndSendException(e);
                finish();
            }
        }
    }

    private void determinePanelOutSwitchListener() {
        outScreenListener = (reviewScreenActive ? createOutViewSwitchWithReviewScreen() : createOutViewSwitch());
    }

    @Override
    public void onStartRound(PuzzleRound puzzleRound) {
        // Rounds of any other type are logged and ignored, leaving currentRound unchanged.
        if (!(puzzleRound instanceof PuzzleVocabularyRound)) {
            LOG.e("onStartRound(); Can't get the right round!");
        } else {
            LOG.e("onStartRound(); set new round ....");
            this.currentRound = (PuzzleVocabularyRound) puzzleRound;

            if (!gameStarted) {
                gameStarted = true;
                showRound(currentRound);
            } else if (!reviewScreenActive) {
                switchPanels();
            }
        }
    }

    private void switchPanels() {
        if (gameStarted) {
            puzzleViewSwitcher.closeViews(outScreenListener);
        } else {
            gameStarted = true;
            showRound(currentRound);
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
        // Leaving before any finished round closes without results; otherwise the result screen
        // shows the rounds done.
        if (roundCount < 1) {
            this.finishPractice();
        } else {
            this.showPostPractice();
        }
    }

    @Override
    public void resumeRound() {
        // Example: paused at 10,000 ms and resumed at 13,500 ms gives an offset of 3,500 ms, so
        // the pause does not count as play time.
        long pausedTimeDifference = System.currentTimeMillis() - pauseTime;
        this.offsetGameTime(pausedTimeDifference);
    }

    private void showPostPractice() {
        Bundle extra = new Bundle();
        // Keys read by the result screen: completed rounds and the lock-screen launch flag.
        extra.putInt("extraRoundRepetition", roundCount);
        extra.putBoolean("onLockscreen", istStartedFromLockscreen);

        getController().switchActivity(this, VocabularyResultActivity.class, extra, true);
    }

    private void finishPractice() {
        this.finish();
    }

    private void showRound(PuzzleVocabularyRound round) {

        this.progressBarProgress.post(new Runnable() {
            @Override
            public void run() {
                progressBarProgress.setMax(puzzleController.getMaxRepetitions());
                // Repetitions are 1-based, so progress shows completed ones: repetition 3 of 10
                // gives progress 2 of 10.
                progressBarProgress.setProgress(puzzleController.getRoundRepetition() - 1);

                LOG.d("current repition:" + puzzleController.getRoundRepetition());
                LOG.d("max repition:" + puzzleController.getMaxRepetitions());
            }
        });
        // Old solutions are cleared first so options from the previous round never remain
        // alongside the new ones.
        this.puzzleView.clearSolutions();
        this.addSolutionsToPuzzleView(round);
        this.puzzleView.postRearrange();

        this.textViewExercise.setText(PuzzleTypeVocabulary.getInstance().getExerciseText(this, round));
    }

    private void addSolutionsToPuzzleView(PuzzleVocabularyRound round) {
        List<VocabularyOption> options = round.findOptionQuestions();

        // Order is the 1-based list position, and invalid options are skipped without renumbering:
        // with three options and the second invalid, orders 1 and 3 are added.
        for (int i = 0; i < options.size(); i++) {
            VocabularyOption option = options.get(i);
            // Flipped rounds build the solution text from the other side of the vocabulary pair.
            SparseArray<String> solution = VocabularyStringHelper.createSolutionArray(round.isFlipped(), option);

            if (VocabularyStringHelper.isValidSolutionArray(solution)) {
                int order = i + 1;
                VocabularyStringHelper.logOption(order, solution);
                this.puzzleView.addSolution(order, solution);
            } else {
                LOG.e("Solution is null, should not be!");
            }

        }
    }

    @Override
    public void updateToast() {
        this.updateNotification();
    }

    private void updateNotification() {
        int wordAmount = 93;
        // The plural form is chosen from the same count that is formatted into the notification.
        String wordsPlural = this.getResources().getQuantityString(R.plurals.words_plurals, wordAmount);
        final String note = getString(R.string.vocab_practice_notification, wordAmount, wordsPlural);
        this.textViewNotification.post(new Runnable() {
            @Override
            public void run() {
                VocabularyPracticeActivity.this.textViewNotification.setText(note);
            }
        });
    }

    @Override
    public void stopTouchingSolution(int solutionIndex) {
        // Releasing a solution re-enables review only after at least one round has been finished.
        enableViewButton(roundCount > 0);
    }

    @Override
    public void startTouchingSolution(int solutionIndex) {
        // Resets the inherited touch timer and disables review while the solution is held.
        resetStartTouchingSolutionTime();
        this.enableViewButton(false);
    }

    @Override
    public AbstractActivity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Releases the review screen before the base class tears down the activity.
        reviewScreenController.onDestroyAction();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, leaves as quitRound decides: finish when no round is done,
        // result screen otherwise.
        quitRound();
    }
}
