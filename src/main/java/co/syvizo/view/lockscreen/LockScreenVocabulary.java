/*
 * Runs the vocabulary lock screen. It binds the puzzle view from the activity layout, forwards
 * touch and answer events to onViewAction, and fills the view with each round's options. After a
 * correct answer it shows either the weekly statistics dialog or a review screen. The review mode
 * is read once in initView: SHOW_NEVER suppresses the review screen, and SHOW_AFTER_SLOWLY_SOLVED
 * shows it only when the answer took at least 1500. The review controller is created in initExras,
 * or lazily when first needed, and control returns to lockscreenActivityController through a post
 * on the puzzle view.
 */
package co.syvizo.view.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.LockScreenActivity;
import co.syvizo.activity.VocabularyStatisticsActivity;
import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.WordBundleObserverImpl;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.database.model.REVIEW_SCREEN_STATE;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.UYBPreferenceHelper;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;
import co.syvizo.view.WeeklyStatisticDialog;
import co.syvizo.view.controller.OnStateChangedListener;
import co.syvizo.view.controller.ReviewScreenController;
import co.syvizo.view.controller.ViewController;
import co.syvizo.view.puzzleview.PuzzleViewVocabulary;
import co.syvizo.view.tutorial.TutorialLockscreenStepController;
import co.syvizo.view.tutorial.TutorialLockscreenSteps;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LockScreenVocabulary extends LockScreen {
    private static final LLog LOG = LLogImpl.getLogger(LockScreenVocabulary.class);
    private static final boolean MAX_ANSWER_MODE = false;
    private static final boolean MAX_ANSWER_MODE_ACTIVE = false;

    /**
     * Stays null until initReviewScreen runs and is never set while the review state is
     * SHOW_NEVER, so getViewController can return null.
     */
    private ReviewScreenController   reviewScreenController;
    private PuzzleViewVocabulary     puzzleView;
    /**
     * Read from preferences only in initView, with SHOW_ALWAYS as the default when nothing is
     * stored, and not refreshed afterwards.
     */
    private REVIEW_SCREEN_STATE      reviewState;

    /**
     * Used for reflective instantiation by {@link LockScreenType}.
     */
    public LockScreenVocabulary() { }

    /**
     * initView runs right after the superclass constructor so the activity is already stored when
     * views are looked up; the activity's layout must already contain the puzzle view and exercise
     * text view.
     */
    public LockScreenVocabulary(Activity lockscreenActivity, PuzzleController puzzleController) {
        super(lockscreenActivity, puzzleController);
        this.initView();
    }

    @Override
    protected void initView() {
        int mode = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.PREF_REVIEW_SCREEN_APPEARANCE, REVIEW_SCREEN_STATE.SHOW_ALWAYS.getMode());
        reviewState = REVIEW_SCREEN_STATE.getState(mode);
        puzzleView = (PuzzleViewVocabulary) this.getActivity().findViewById(R.id.puzzleView);

        textViewExercise = (TextView) this.getActivity().findViewById(R.id.textViewExcerciese);

        puzzleView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        puzzleView.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void changedPosition(float centerX, float centerY, int motionEvent, int index) {
                // Only press and release are forwarded, each with the touched solution index;
                // moves and other actions are ignored.
                if (motionEvent == MotionEvent.ACTION_DOWN) {
                    if (onViewAction != null) {
                        onViewAction.onStartTouchingSolution(index);
                    }
                } else if (motionEvent == MotionEvent.ACTION_UP) {
                    if (onViewAction != null) {
                        onViewAction.onStopTouchingSolution(index);
                    }
                }
            }

            @Override
            public void selectedTarget(boolean snapped) {
            }

            @Override
            public boolean checkChosenSolution(int solutionIndex, long presentedTimeSolution) {
                LOG.d("solutionIndex: " + solutionIndex);
                // A choice counts as correct only when a handler is attached and accepts the
                // index, so with no onViewAction every choice is rejected; the presented time is
                // not used here.
                return onViewAction != null && onViewAction.handleGivenSolution(solutionIndex);
            }

            @Override
            public void solutionsPresented() {
                if (onViewAction != null) {
                    onViewAction.solutionsPresented();
                }
            }

        });
    }

    private void initReviewScreen() {
        // Under SHOW_NEVER no controller or stub inflation happens at all.
        if (!reviewState.equals(REVIEW_SCREEN_STATE.SHOW_NEVER)) {
            ViewStub reviewScreenStub = (ViewStub) this.getActivity().findViewById(R.id.vocabularyReviewScreenStub);
            reviewScreenController = new ReviewScreenController(getPuzzleController(), getActivity(), reviewScreenStub);
            reviewScreenController.setReviewScreenListener(new ReviewScreenController.ReviewScreenListener() {
                @Override
                public void onReviewScreenAction(REVIEW_SCREEN_ACTION action) {
                    // Taps on the review content go straight to the handler. Closing by an outer
                    // tap or a timeout finishes the activity after the last round; otherwise it
                    // posts the solve-event handling and then tells the handler.
                    switch (action) {
                        case BUTTON_CLICKED:
                        case SPEAKER_CLICKED:
                        case INNER_CLICKED:
                            if (onViewAction != null) {
                                onViewAction.reviewScreenAction(action);
                            }
                            break;
                        case OUTER_CLICKED:
                        case TIMED_OUT:
                            if(isGameFinished()) {
                                getActivity().finish();
                            } else if (onViewAction != null) {
                                switchShortElements();
                                onViewAction.reviewScreenAction(action);
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onMedalIsShown() {
                    // The bubble moves only while the vocabulary tutorial has not yet been marked
                    // as shown.
                    if (LockScreenVocabulary.this.isVocabularyTutorial()) {
                        changeTutorialBubblePositionIfNeeded();
                    }
                }
            });
        }
    }

    private void changeTutorialBubblePositionIfNeeded() {
        // Assumes the hosting activity is a LockScreenActivity; any other activity makes this cast
        // throw.
        final TutorialLockscreenStepController controller = ((LockScreenActivity) getActivity()).getTutorialStepController();
        if (controller.shouldShowVocabularySteps(TutorialLockscreenSteps.VOAB_TTS.getNumber())) {
            controller.updatePosition(TutorialLockscreenSteps.VOAB_TTS);
        }
    }

    private boolean isVocabularyTutorial() {
        return !UYBPreferenceHelper.isVocabTutorialShown();
    }

    private void prepareTutorialIfNeeded() {
       final TutorialLockscreenStepController controller = ((LockScreenActivity) getActivity()).getTutorialStepController();
        // The tutorial flag stays on until the review screen reports that it is prepared. The
        // one-shot listener then starts the tutorial, clears the flag and removes itself so later
        // rounds do not start it again.
        if (reviewScreenController != null && controller.shouldShowVocabularySteps(TutorialLockscreenSteps.VOAB_TTS.getNumber())) {
            setTutorial(true);
            reviewScreenController.setPreparedReadyListener(new ViewController.ViewPreparedReadyListener() {
                @Override
                public void onViewIsPrepared() {
                    controller.startTutorial();
                    setTutorial(false);
                    reviewScreenController.setPreparedReadyListener(null);
                }
            });
        }
    }

    /**
     * Lets the lock screen activity controller handle the solve events
     * once the puzzle view processes its queued work.
     */
    private void switchShortElements() {
        // The runnable goes onto the view's message queue, so this method returns before
        // handleSolveEvents runs.
        puzzleView.post(new Runnable() {
            @Override
            public void run() {
                lockscreenActivityController.handleSolveEvents();
            }
        });
    }

    @Override
    public void handleWrongSolution() {
        LOG.d("WRONG!");
    }

    @Override
    public void handleCorrectSolution(boolean isGameFinished) {
        // This must run before the call below, because the tutorial flag it may set is read there.
        if(isVocabularyTutorial()) {
            prepareTutorialIfNeeded();
        }
        // isTutorial is passed as showReviewEvenWhenFastSolved and reaches withoutTimeOut, so the
        // tutorial step changes how the review screen times out.
        handleCorrectSolution(isGameFinished, getPuzzleController().getCurrentRound(), isTutorial());
    }

    @Override
    public void handleCorrectSolution(boolean isGameFinished, PuzzleRound puzzleRound, boolean showReviewEvenWhenFastSolved) {
        // The back, home and finished settings all follow the same flag, so they change together
        // for the last round.
        setGameComponentsToFinish(isGameFinished);
        WordBundleObserverImpl observer = new WordBundleObserverImpl();
        if (observer.isWordStoreUser()) {
            observer.countRoundIfNecessary();
        }

        // When the weekly dialog is due it replaces the review screen for this answer, and the
        // current time is then saved as its last display time.
        if (shouldStatisticProgressDialogBeDisplayed()) {
            showStatisticProgressDialog();
            setTimeSincelastDisplayToNow();
        } else {
            if(!reviewState.equals(REVIEW_SCREEN_STATE.SHOW_NEVER)) {
                showReviewScreenAndCloseLockscreen(isGameFinished,puzzleRound, showReviewEvenWhenFastSolved );
            }
        }
    }

    private void setGameComponentsToFinish(boolean isGameFinished) {
        setGameFinished(isGameFinished);
        setFinishOnHomeButtonPress(isGameFinished);
        this.setBackPressable(isGameFinished);
    }

    private boolean shouldStatisticProgressDialogBeDisplayed() {
        return WeeklyStatisticDialog.shouldGetDisplayed(7, TimeUnit.DAYS);
    }

    private void showStatisticProgressDialog() {
        final WeeklyStatisticDialog dialog = new WeeklyStatisticDialog(getActivity());
        dialog.setActionListener(new WeeklyStatisticDialog.OnActionDialogListener() {
            @Override
            public void onDismiss() {
                // Dismissing and clicking both finish the lock screen; a click first opens the
                // statistics activity.
                getActivity().finish();
            }

            @Override
            public void onClick() {
                dialog.dismiss();
                Intent statisticIntent = new Intent(getActivity(), VocabularyStatisticsActivity.class);
                getActivity().startActivity(statisticIntent);
                getActivity().finish();
            }
        });
        dialog.show();
    }

    private void setTimeSincelastDisplayToNow() {
        PreferenceDao.setPreferenceLong(APP_PREFERENCE.PREF_WEEKLY_PROGRESS_ELAPSEDTIME_SINCE_DISPLAY, System.currentTimeMillis());
    }

    private void showReviewScreenAndCloseLockscreen(boolean isGameFinished, PuzzleRound puzzleRound, boolean doRepeat) {
        // For example, a puzzle presented at 10000 and answered at 11200 gives 1200, which is
        // below 1500, so SHOW_AFTER_SLOWLY_SOLVED skips the review screen; any other mode ignores
        // the delay.
        long presentedDelay = System.currentTimeMillis() - puzzleView.getPresentedPuzzleTime();
        if (!reviewState.equals(REVIEW_SCREEN_STATE.SHOW_AFTER_SLOWLY_SOLVED) || presentedDelay >= 1500) {
            // Covers the case where initExras has not built the controller yet; this path runs
            // only when the mode is not SHOW_NEVER, so the controller exists afterwards.
            if (reviewScreenController == null) {
                this.initReviewScreen();
            }
            String activityName = (getActivity() == null) ? "unknown" : getActivity().getClass().getSimpleName();
            Tracker.getInstance().trackEvent("Review Screen", "seen", activityName, getActivity());

            // The round must be a PuzzleVocabularyRound or this cast throws.
            final PuzzleVocabularyRound vocabularyRound = (PuzzleVocabularyRound) puzzleRound;
            reviewScreenController.updateScreen(vocabularyRound);
            reviewScreenController.withoutTimeOut(doRepeat);
            reviewScreenController.switchViews();
            switchShortElements();
        }
    }

    @Override
    public void showRound(PuzzleRound puzzleRound) {
        // Old solutions are cleared before the new ones are added, and rearranging is posted so it
        // runs after they are all in place.
        final PuzzleVocabularyRound vocabularyRound = (PuzzleVocabularyRound) puzzleRound;
        puzzleView.clearSolutions();
        LOG.d("TYPE: " + vocabularyRound.getType());
        this.addSolutionsToPuzzleView(vocabularyRound);
        puzzleView.postRearrange();
        this.fillAndShowExerciseTextView(vocabularyRound);
    }

    /**
     * Finds the options of the {@code vocabularyRound} and adds every valid one
     * via {@link PuzzleViewVocabulary#addSolution(int, android.util.SparseArray)}
     * to the {@link PuzzleViewVocabulary}, flipped if the round is flipped.
     */
    private void addSolutionsToPuzzleView(final PuzzleVocabularyRound vocabularyRound) {
        final List<VocabularyOption> solutions = vocabularyRound.findOptionQuestions();
        addDummiesIfNeeded(solutions);
        // Positions given to the view are one-based, so the option at list index 0 is added as 1.
        // Invalid arrays are logged and skipped, which can leave gaps in the positions.
        for(int index = 0; index < solutions.size(); index++) {
            final VocabularyOption currentOption = solutions.get(index);
            SparseArray<String> solution = VocabularyStringHelper.createSolutionArray(vocabularyRound.isFlipped(), currentOption);

            if (VocabularyStringHelper.isValidSolutionArray(solution)){
                VocabularyStringHelper.logOption(index + 1, solution);
                puzzleView.addSolution(index + 1, solution);
            } else {
                LOG.e("Solution is null, should not be!");
            }
        }
    }

    private void addDummiesIfNeeded(List<VocabularyOption> solutions) {
        if (solutions.size() < 4) {
            // No dummy options are added yet
        }
    }

    @Override
    public void onFinishedSkipped() {
        getActivity().finish();
    }

    @Override
    public void onFinishedSolved(PuzzleType puzzleType, List<PuzzleType> nextPuzzleTypes, int solveTime) {
        // Under SHOW_NEVER the activity finishes at once. Under SHOW_AFTER_SLOWLY_SOLVED it
        // finishes only when solveTime is under 1500: 900 finishes, while 2000 leaves the activity
        // open for the review screen. Any other mode leaves it open.
        if(reviewState.equals(REVIEW_SCREEN_STATE.SHOW_NEVER)) {
            getActivity().finish();
        } else {
            if (reviewState.equals(REVIEW_SCREEN_STATE.SHOW_AFTER_SLOWLY_SOLVED)) {
                if (solveTime < 1500) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onPauseAction() {
        // The controller is null when no review screen was created, for example under SHOW_NEVER.
        if(reviewScreenController != null) {
            reviewScreenController.pauseScreen();
        }
    }

    private void setFinishOnHomeButtonPress(boolean finish) {
        if (lockscreenActivityController != null) {
            lockscreenActivityController.setFinishOnHomeButtonPress(finish);
        }
    }

    @Override
    public void onDestroyAction() {
        if(reviewScreenController != null) {
            reviewScreenController.onDestroyAction();
        }
    }

    @Override
    public ViewGroup getPuzzleView() {
        return puzzleView;
    }

    @Override
    public void initExras() {
        super.initExras();
        // The review controller is built only after the superclass has set up its extras.
        this.initReviewScreen();
    }

    @Override
    public ViewController getViewController() {
        // Returns null when no review screen exists.
        return reviewScreenController;
    }
}
