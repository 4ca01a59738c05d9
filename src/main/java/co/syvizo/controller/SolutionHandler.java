package co.syvizo.controller;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import co.syvizo.Constants;
import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.SKIP_MODE;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NegativeSolveTimeException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.VibrationHelper;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Serves as a controller between AbstractPuzzleActivity and Practice/Lockscreen
 * SolutionHandlers.
 *
 * This class is responsible for puzzle result handling and application flow (starting another puzzle, stopping etc)
 *
 */
public abstract class SolutionHandler {
    private static final LLog LOG = LLogImpl.getLogger(SolutionHandler.class);

    /**
     * Number of handled solutions
     */
    protected int handledSolutions;

    /**
     * Number of progressive wrong selections in current puzzle. Is recorded in database
     */
    protected int wrongSelections = 0;

    /**
     * Number of rounds that are played in the scope of the current test. Can be one or more depending on settings
     * 0-based and is incremented until it reaches maximum number of rounds specified in preferences.
     *
     * This numbers is used to indicate that test is finished and apply skip penalties if user goes back to home screen
     */
    private int roundRepitition = 0;

    /**
     * It is responsible for handling every user's puzzle selection
     *
     * @param puzzleActivity
     *
     * Puzzle activity that is currently running
     *
     * @param puzzleController
     *
     * Current puzzle controller
     *
     * @param pos
     *
     * Position of currently clicked/key-inserted answer in list. 0-based.
     *
     * @param puzzleTiming
     *
     * Current puzzle timing
     *
     * @return true if it is correct solution, false otherwise
     */
    public boolean handleSolution(AbstractPuzzleActivity puzzleActivity, PuzzleController puzzleController, int pos, PuzzleTiming puzzleTiming) {
        LOG.i("HANDLE SOLUTION");
        // Counts every selection, correct or wrong.
        handledSolutions++;
        boolean result = isOptionCorrect(pos);
        if(result) {
            handleCorrectSolution(puzzleActivity, puzzleController, puzzleTiming);
        } else {
            // Incremented before the wrong-solution callbacks run, so they already see the new
            // count, and it is later stored with the round.
            wrongSelections++;
            handleWrongSolution(puzzleActivity);
        }
        return result;
    }

    /**
     * Handles wrong solution with vibration
     *
     * @param puzzleActivity
     *
     * Puzzle activity that is currently running
     *
     */
    protected void handleWrongSolution(AbstractPuzzleActivity puzzleActivity) {
        // Order is toast update, then vibration, then the activity callback.
        puzzleActivity.updateToast();
        onWrongSolutionVibrate();
        puzzleActivity.onWrongSolution();
    }

    /**
     * Indicates that we are finished with all puzzles in current playing scope.
     * Used to indicate that we are able to apply skip penalty if user goes back to home screen
     * @return true if game is finished
     */
    public boolean isGameFinished() {
        Integer maxRounds = getMaxRepetitions();
        LOG.d("VSH: round repetitions: " + roundRepitition + " max rounds: " + maxRounds);
        // With a maximum of 0 or less the game counts as finished from the start.
        return roundRepitition >= maxRounds;
    }

    /**
     * Get max number of repetitions for puzzle rounds
     * @return
     * Number of maximum puzzle rounds in current playing scope
     */
    public Integer getMaxRepetitions() {
        Integer numberOfPrepeatitons;

        // Every mode other than LOCK_SCREEN uses the practice setting.
        if(getCurrentRoundMode() == PUZZLE_MODE.LOCK_SCREEN) {
            LOG.d("GET MAX ROUNDS FOR LOCKSCREEN.");
            numberOfPrepeatitons = UYBPreference.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_REPITITIONS, Constants.LOCKSCREEN_MODE_DEFAULT_REPITITIONS);
        } else {
            LOG.d("GET MAX ROUNDS FOR PRACTICE.");
            // Practice falls back to 10 rounds when no preference is stored.
            numberOfPrepeatitons = UYBPreference.getPreferenceInteger(APP_PREFERENCE.PREF_PRACTICE_REPITITIONS, Integer.valueOf(10));
        }

        return numberOfPrepeatitons;
    }

    /**
     * This method is called on skip cases
     *
     * @param puzzleActivity
     *
     * Puzzle activity that is currently running
     *
     * @param isHome
     *
     * true is to indicate that skipping was done via home button click. False if it was done via skipping puzzle
     *
     * @param puzzleTiming
     */
    public void skipRound(AbstractPuzzleActivity puzzleActivity, boolean isHome, PuzzleTiming puzzleTiming) {
        SolveTimeResetAfterPair solveTimeResetAfterPair = getSolveTimeAndResetAfterParametersFromTiming(puzzleTiming);
        int solveTime = solveTimeResetAfterPair.getSolveTime();

        LOG.d("SKIP AFTER " + (solveTime / 1000f) + "sec");
        // Skips always record 0 as the reset time, even when the timing holds a reset.
        skipRound(getCurrentRound(), solveTime, wrongSelections, isHome, 0);

        // The lockscreen skip-mode preference is read for every skip, whatever the current round
        // mode is.
        SKIP_MODE skipMode = SKIP_MODE.getSkipMode(UYBPreference.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE));

        // The penalty runs only for direct skips; leaving via home records SKIPPED_HOME without
        // sound or vibration.
        if (!isHome)
        {
            runSkipPenalty(skipMode, puzzleActivity);
        }

        // Called for both kinds of skip, after the round has been recorded.
        puzzleActivity.onFinishedGame(true, 0);
    }

    /**
     * This method is called on correct solution/finish
     *
     * @param puzzleRound
     *
     * Puzzle round that is currently running
     *
     * @param puzzleTiming
     *
     * Puzzle timing of current round
     */
    public void finishRound(PuzzleRound puzzleRound, PuzzleTiming puzzleTiming) {
        SolveTimeResetAfterPair solveTimeResetAfterPair = getSolveTimeAndResetAfterParametersFromTiming(puzzleTiming);

        int solveTime = solveTimeResetAfterPair.getSolveTime();
        int resetAfter = solveTimeResetAfterPair.getResetAfter();

        // A negative solve time is reported but not corrected; the round is still written with
        // that value.
        if (solveTime < 0) {
            sendExceptionForNegativeSolveTime(puzzleTiming, solveTime);
        }

        PUZZLE_SOLUTION_TYPE solutionType = PUZZLE_SOLUTION_TYPE.SOLVED;

        LOG.d("FINISH AFTER " + (solveTime / 1000f) + "sec");
        updateAndWriteCurrentRoundIntoDb(puzzleRound, solutionType, wrongSelections, solveTime, resetAfter);
    }

    private void sendExceptionForNegativeSolveTime(PuzzleTiming puzzleTiming, int solveTime) {
        NegativeSolveTimeException exception = new NegativeSolveTimeException(puzzleTiming, solveTime);
        ExceptionHandler.logAndSendException(exception);
    }

    /**
     * Calculates the params for saving into database and saves current round to database
     * @param puzzleRound
     *
     * Puzzle round that are going to save
     *
     * @param duration
     *
     * Time which user spent to solve the puzzle
     *
     * @param wrongSelections
     *
     * Number of wrong selections user made
     *
     * @param isHome
     *
     * Indicates whether user pushed home button or skips puzzle directly
     *
     * @param timeBeforeResetting
     *
     * Time after which user pushed reset
     */
    public void skipRound(PuzzleRound puzzleRound, int duration, int wrongSelections, boolean isHome, int timeBeforeResetting) {
        PUZZLE_SOLUTION_TYPE solutionType;
        if(isHome) {
            solutionType = PUZZLE_SOLUTION_TYPE.SKIPPED_HOME;
        } else {
            solutionType = PUZZLE_SOLUTION_TYPE.SKIPPED;
        }
        updateAndWriteCurrentRoundIntoDb(puzzleRound, solutionType, wrongSelections, duration, timeBeforeResetting);
    }

    protected void onWrongSolutionVibrate() {
        VibrationHelper.wrongVibration();
    }

    protected void runSkipPenalty(SKIP_MODE skipMode, Activity puzzleActivity) {
        Vibrator vibrator = (Vibrator) puzzleActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Skip modes without a case here give no penalty.
        switch (skipMode) {
            case PLAY_SOUNDS:
                // Any RuntimeException from looking up or playing the notification sound is
                // reported, so the skip still completes.
                try {
                    Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(puzzleActivity.getApplicationContext(), alert);
                    r.play();
                } catch (RuntimeException e) {
                    ExceptionHandler.logAndSendException(e);
                }
                break;
            case VIBRATE:
                // A repeat index of -1 plays the pattern once and does not loop.
                vibrator.vibrate(Constants.SKIP_MODE_VIBRATE_PATTERN, -1);
                break;
            case VIBRATE_VERY_LONG:
                vibrator.vibrate(Constants.SKIP_MODE_VIBRATE_PATTERN_LONG, -1);
                break;
        }
    }

    protected abstract void handleCorrectSolution(AbstractPuzzleActivity puzzleActivity, PuzzleController puzzleController, PuzzleTiming puzzleTiming);

    /**
     * Calculates reset after and actual solve time params for recording in the database
     *
     * @param puzzleTiming
     *
     * Puzzle timing from which we have to calculate those metrics
     *
     * @return
     * Pair of resetAfter value and solveTime value
     */
    protected SolveTimeResetAfterPair getSolveTimeAndResetAfterParametersFromTiming(PuzzleTiming puzzleTiming) {
        int solveTime;
        int resetAfter;

        if(isGameTimingsCoherent(puzzleTiming)) {
            LOG.d("IS Coherent");
            // A reset counts only when it falls strictly between start and touch. Then solveTime
            // runs from the reset and resetAfter is the time before it: start 1000, reset 3000,
            // touch 7500 gives solveTime 4500 and resetAfter 2000.
            solveTime = (int) (puzzleTiming.getTouchedTime() - puzzleTiming.getResetGameTime());
            resetAfter = (int) (puzzleTiming.getResetGameTime() - puzzleTiming.getStartedGameTime());
        } else {
            // Without a reset in that window, including equal timestamps, solveTime runs from the
            // start and resetAfter is 0: start 1000, touch 7500 gives 6500.
            LOG.d("NOT Coherent");
            solveTime = (int) (puzzleTiming.getTouchedTime() - puzzleTiming.getStartedGameTime());
            LOG.d("touchTime = " + puzzleTiming.getTouchedTime() + " startTime = " + puzzleTiming.getStartedGameTime());
            resetAfter = 0;
        }
        LOG.d("solveTime = " + solveTime + " resetAfter = " + resetAfter);
        return new SolveTimeResetAfterPair(solveTime, resetAfter);
    }

    private boolean isGameTimingsCoherent(PuzzleTiming puzzleTiming) {
        // Both comparisons are strict, so a reset at the same instant as start or touch is treated
        // as no reset.
        return (puzzleTiming.getResetGameTime() > puzzleTiming.getStartedGameTime() && (puzzleTiming.getResetGameTime() < puzzleTiming.getTouchedTime()));
    }

    public int getHandledSolutions() {
        return handledSolutions;
    }

    public int getRoundRepititionCount() {
        return roundRepitition;
    }

    public void resetRoundRepetitionCount() {
        roundRepitition = 0;
    }

    public void incrementRoundRepetitionCounter() {
        roundRepitition++;
    }

    public void decrementRoundRepetitionCount() {
        // No lower bound; the count can go below 0.
        roundRepitition--;
    }

    /**
     * Sets the count straight to 1, whatever it was before.
     */
    public void setRoundRepetitionCountToOne() {
        roundRepitition = 1;
    }

    public abstract PuzzleRound getCurrentRound();
    public abstract void setCurrentRound(PuzzleRound puzzleRound);
    public abstract PUZZLE_MODE getCurrentRoundMode();
    protected abstract boolean isOptionCorrect(int optionPos);
    public abstract int getLastRoundId();
    protected abstract int getMaxPlausibleSolveTime(int currentRoundMode);

    protected abstract void updateAndWriteCurrentRoundIntoDb(PuzzleRound rd, PUZZLE_SOLUTION_TYPE type,
                                                         int wrongSelections, int elapsedTime, int resetDuration);

    /**
     * Holds pair of resetAfter value and solveTime value
     */
    static class SolveTimeResetAfterPair {
        private int solveTime;
        private int resetAfter;

        public SolveTimeResetAfterPair(int solveTime, int resetAfter) {
            this.solveTime = solveTime;
            this.resetAfter = resetAfter;
        }

        public int getResetAfter() {
            return resetAfter;
        }

        public int getSolveTime() {
            return solveTime;
        }
    }
}
