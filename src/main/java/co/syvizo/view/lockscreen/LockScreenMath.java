/*
 * Math lock screen: each round's numeric options go into a PuzzleViewMath as labelled solutions,
 * and the view's touch and choice callbacks are forwarded to onViewAction. A target sun image
 * shows the selected, wrong and correct states. Finishing is split across two AsyncTasks:
 * onPreExecute, on the UI thread, reads counters from preferences and either finishes the activity
 * or opens the target time dialog, then doInBackground writes the updated counters back. After a
 * solved round it also records solve durations through PuzzleMathController and may broadcast the
 * unlock count.
 */
package co.syvizo.view.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeRomanAddition;
import co.syvizo.util.BenchmarkPoint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.RomanNumeral;
import co.syvizo.view.controller.OnStateChangedListener;
import co.syvizo.view.controller.ViewController;
import co.syvizo.view.puzzleview.PuzzleViewMath;

import java.util.List;

public class LockScreenMath extends LockScreen {

    private static final LLog LOG = LLogImpl.getLogger(LockScreenMath.class);

    private PuzzleViewMath puzzleView;
    private ImageView imageViewTargetSun;

    public LockScreenMath() {
        super();
    }

    public LockScreenMath(Activity lockscreenActivity, PuzzleController puzzleController) {
        super(lockscreenActivity, puzzleController);
        initView();
    }

    @Override
    protected void initView() {
        // Also runs from the base constructor, so it relies only on getActivity, which the base
        // constructor sets just before calling it.
        this.imageViewTargetSun = (ImageView) getActivity().findViewById(R.id.imageViewTargetSun);
        textViewExercise = (TextView) getActivity().findViewById(R.id.textViewExcerciese);
        this.puzzleView = (PuzzleViewMath) getActivity().findViewById(R.id.puzzleView);

        this.puzzleView.setRenderGhostView(true);
        this.puzzleView.setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void changedPosition(float middleX, float middleY, int motionAction, int solutionIndex) {
                // Only press and release are forwarded to onViewAction; move, cancel and other
                // actions are ignored.
                if (motionAction == MotionEvent.ACTION_DOWN) {
                    if (onViewAction != null) onViewAction.onStartTouchingSolution(solutionIndex);
                } else if (motionAction == MotionEvent.ACTION_UP) {
                    if (onViewAction != null) onViewAction.onStopTouchingSolution(solutionIndex);
                }
            }

            @Override
            public boolean checkChosenSolution(int solutionIndex, long solveTime) {
                // Clears the target highlight before the choice is judged; with no onViewAction
                // set, every choice counts as wrong.
                imageViewTargetSun.setSelected(false);
                return onViewAction == null ? false : onViewAction.handleGivenSolution(solutionIndex);
            }

            @Override
            public void selectedTarget(boolean isSelected) {
                // Mirrors the view's target selection on the sun image.
                imageViewTargetSun.setSelected(isSelected);
            }

            @Override
            public void solutionsPresented() {
                if (onViewAction != null) onViewAction.solutionsPresented();
            }
        });
    }

    @Override
    public void handleWrongSolution() {
        // Shows the pressed state for 400 ms, then clears both selected and pressed so the next
        // attempt starts from a neutral image.
        this.imageViewTargetSun.setSelected(false);
        this.imageViewTargetSun.setPressed(true);
        this.imageViewTargetSun.postDelayed(new Runnable() {

            @Override
            public void run() {
                imageViewTargetSun.setSelected(false);
                imageViewTargetSun.setPressed(false);
            }
        }, 400);
    }

    @Override
    public void handleCorrectSolution(boolean isGameFinished) {
        // With merge set to false, the checked state replaces the image's drawable state instead
        // of being added to it.
        int[] states = new int[1];
        states[0] = android.R.attr.state_checked;
        imageViewTargetSun.setImageState(states, false);
    }

    /**
     * Does nothing for math rounds; the one-argument overload supplies the visual feedback.
     */
    @Override
    public void handleCorrectSolution(boolean isGameFinished,
                                      PuzzleRound round, boolean withoutTimeOut) {
    }

    @Override
    public void showRound(PuzzleRound puzzleRound) {
        // The cast throws ClassCastException unless this screen is given a PuzzleMathRound.
        PuzzleMathRound mathRound = (PuzzleMathRound) puzzleRound;

        // Solutions from the previous round are cleared first, and the rearrange is posted only
        // after all new ones have been added.
        this.puzzleView.clearSolutions();
        LOG.d("TYPE: " + mathRound.getType());
        addSolutionsToPuzzleView(mathRound);
        this.puzzleView.postRearrange();
        fillAndShowExerciseTextView(mathRound);
    }

    private void addSolutionsToPuzzleView(PuzzleMathRound mathRound) {
        List<Integer> solutions = mathRound.getOptions();
        // Ids start at 1 and advance only for non-null options, so the options [3, null, 7] become
        // ids 1 and 2 with no gap.
        int count = 1;
        for (Integer solution : solutions) {
            if (solution != null) {
                SparseArray<String> solutionArray = getSolutionArray(solution, mathRound);
                this.puzzleView.addSolution(count, solutionArray);
                count++;
            } else {
                LOG.e("Solution is null, should not be!");
            }
        }
    }

    private SparseArray<String> getSolutionArray(Integer solution, PuzzleMathRound round) {
    	SparseArray<String> solutionArray = new SparseArray<String>();
        String solutionString;
    	// Only key 0 is filled. For PuzzleTypeRomanAddition rounds it holds the text from
    	// RomanNumeral.convertToRomanNumber; otherwise it holds the plain decimal string, so 42
    	// becomes "42".
    	if (round.getType() instanceof PuzzleTypeRomanAddition) {
            solutionString = RomanNumeral.convertToRomanNumber(solution);
			solutionArray.put(0, solutionString);
        } else {
            solutionString = Integer.toString(solution);
			solutionArray.put(0, solutionString);
    	}
		return solutionArray;
    }

    @Override
    public void onFinishedSkipped() {
        FinishOnSkippedAsync finishAsync = new FinishOnSkippedAsync();
        finishAsync.execute();
    }

    @Override
    public void onFinishedSolved(PuzzleType type, List<PuzzleType> types,
                                 int solvetTime) {
        FinishOnSolvedAsync finishAsync = new FinishOnSolvedAsync(type, types, solvetTime);
        finishAsync.execute();
    }

    @Override
    public void onPauseAction() {
    }

    @Override
    public void onDestroyAction() {
    }


    @Override
    public ViewController getViewController() {
        // Math screens expose no ViewController.
        return null;
    }

    private class FinishOnSkippedAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Carries the incremented count from onPreExecute, on the UI thread, to doInBackground,
         * which persists it.
         */
        private int skipCounter;
        /**
         * maxSkip and step start fresh in every task instance, so the threshold walk restarts from
         * 10 and 5 on each skip.
         */
        private int maxSkip = 10;
        private int step = 5;

        public FinishOnSkippedAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BenchmarkPoint _bp = new BenchmarkPoint(getClass(), "FinishOnSkippedAsync(PreExecute)");
            _bp.start();
            boolean showDialog = false;

            skipCounter = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_SKIP_COUNTER, 0);
            skipCounter++;

            // Walks the thresholds 15, 21, 28, 36 and so on, with step growing by one each time,
            // and opens the dialog only when a threshold equals the count. For a count of 15:
            // 10<15 gives 15, which matches. For 16: 10<16 gives 15, then 15<16 gives 21, with no
            // match, so the activity finishes. Counts of 10 or less never enter the loop.
            while (maxSkip < skipCounter) {
                maxSkip += step;
                step++;

                if (maxSkip == skipCounter) showDialog = true;
            }

            if (!showDialog) {
                getActivity().finish();
            } else {
                lockscreenActivityController.showAdjustTargetTimeDialog(true, true);
            }
            _bp.end();
        }

        /**
         * Persists the count even when onPreExecute has already finished the activity.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // update our skipCounter
            PreferenceDao.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_SKIP_COUNTER, skipCounter);

            return null;
        }
    }

    private class FinishOnSolvedAsync extends AsyncTask<Void, Void, Void> {

        private PuzzleType type;
        private List<PuzzleType> types;
        private int solveTime;
        /**
         * These three counters are loaded and incremented in onPreExecute and written back in
         * doInBackground.
         */
        private int delayCounter;
        private int totalMathUnlocks;
        private int unlockSinceLastTargetTimeChange;

        public FinishOnSolvedAsync(PuzzleType type, List<PuzzleType> types,
                                   int solveTime) {
            this.type = type;
            this.types = types;
            this.solveTime = solveTime;
        }

        @Override
        protected void onPreExecute() {
            BenchmarkPoint _bp = new BenchmarkPoint(getClass(), "FinishOnSolvedAsync(PreExecute)");
            _bp.start();
            delayCounter = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_DELAY_COUNTER, 0);
            totalMathUnlocks = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_TOTAL_UNLOCKS_MATH, 0);
            totalMathUnlocks++;

            unlockSinceLastTargetTimeChange = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, 0);
            unlockSinceLastTargetTimeChange++;

            // The required count grows as 50 to the power of delayCounter + 1: 50 for 0, 2500 for
            // 1 and 125000 for 2. From delayCounter 5 on, the double exceeds the int range and the
            // cast saturates at Integer.MAX_VALUE.
            int requiredUnlockCount = (int) Math.floor(Math.pow(50, delayCounter + 1));

            // The comparison is strict: with delayCounter 0, the dialog first appears on the 51st
            // unlock since the last target time change.
            if (requiredUnlockCount < unlockSinceLastTargetTimeChange) {
                LOG.d("OpenDialog for targetTimeChange.");
                lockscreenActivityController.showAdjustTargetTimeDialog(true, false);
            } else {
                getActivity().finish();
            }
            _bp.end();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            BenchmarkPoint _bp = new BenchmarkPoint(getClass(), "FinishOnSolvedAsync(doInBackground)");
            _bp.start();

            // update: totalMathUnlocks, unlockSinceLastTargetTimeChange
            PreferenceDao.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_TOTAL_UNLOCKS_MATH, totalMathUnlocks);
            // The puzzle controller must be a PuzzleMathController, or the cast on the next
            // statement throws on the background thread.
            PreferenceDao.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, unlockSinceLastTargetTimeChange);

            // Update the last solve durations
            ((PuzzleMathController) getPuzzleController()).updateLastSolveDurations(type, types, solveTime);

            /* If the app is running in the foreground update the unlocks */
            if (PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_FOREGROUND, false)) {
                // The new total of math unlocks is broadcast under the extra extraCountUnlocks
                // only while the foreground preference is true.
                Intent intent = new Intent("co.syvizo.service.messages");
                intent.putExtra("extraCountUnlocks", totalMathUnlocks);
                lockscreenActivityController.getActivity().sendBroadcast(intent);
            }
            _bp.end();
            return null;
        }
    }

    @Override
    public ViewGroup getPuzzleView() {
        return this.puzzleView;
    }
}
