/*
 * Runs a fixed-length practice session of puzzle rounds. Each round gets its own view controller,
 * which subclasses build in createViewController and which is attached to the puzzle screen. Each
 * time a round finishes, onRoundFinished records it and then either builds the next controller or
 * ends the session, which turns the subclass's result intent into a started activity.
 * attachPuzzleViewGroup must run before any round finishes, because onRoundFinished reads the
 * controller it creates. The progress bar is optional and can be attached at any time; it shows
 * the number of finished rounds out of maxRepetitions.
 */
package co.syvizo.modules.practice.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import co.syvizo.database.dao.PuzzleRoundDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.controller.PuzzleViewController;
import co.syvizo.modules.puzzle.data.OnRoundFinishedParameters;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;

import java.util.ArrayList;
import co.syvizo.m.application.log.LLogImpl;

public abstract class PracticeControllerBase<ROUND_TYPE extends PuzzleRound> implements RoundActionListener, PracticeController {

    private final static LLog LOG = LLogImpl.getLogger(PracticeControllerBase.class);

    /**
     * Always PRACTICE; subclasses pass it to their round generators.
     */
    private final PUZZLE_MODE puzzleMode = PUZZLE_MODE.PRACTICE;
    private Context context;
    private PuzzleViewController<ROUND_TYPE> controller;
    private PuzzleViewScreen puzzleViewScreen;
    private ProgressBar progressBar;

    /**
     * Rounds completed in this session; its size is the round count that drives progress, the end
     * check and back-press handling.
     */
    private ArrayList<ROUND_TYPE> finishedRounds;
    /**
     * Session length, set to 10 in the constructor and never changed here.
     */
    private Integer maxRepetitions;
    /**
     * Computed once per controller as the stored current id plus one, so a stored id of 4 gives
     * this session id 5.
     */
    protected final int practiceId;

    public PracticeControllerBase(Context context) {
        this.context = context;
        this.finishedRounds = new ArrayList<ROUND_TYPE>();
        this.maxRepetitions = 10;
        this.practiceId = PuzzleRoundDao.getCurrentPracticeId() + 1;
    }

    protected PUZZLE_MODE getPuzzleMode() {
        return puzzleMode;
    }

    @Override
    public final void onRoundFinished(OnRoundFinishedParameters onRoundFinishedParameters) {
        // The round is read from the current controller before startNextRound replaces that
        // controller.
        ROUND_TYPE finishedRound = this.controller.getRound();
        this.finishedRounds.add(finishedRound);

        // With maxRepetitions at 10, the tenth finished round brings the count to 10, so the
        // session ends instead of starting an eleventh round.
        if (!this.isGameFinished()) {
            LOG.i("Game not finished...");
            this.startNextRound();
        } else {
            LOG.i("Game is finished!");
            this.onPracticeFinished();
        }
    }

    public boolean isGameFinished() {
        LOG.d("VSH: round repetitions: " + this.getCurrentRoundCount() + " max rounds: " + this.maxRepetitions);
        // The comparison is >=, so reaching exactly maxRepetitions counts as finished.
        return (this.getCurrentRoundCount() >= this.maxRepetitions);
    }

    @Override
    public void attachProgressbar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        // The bar is refreshed at once, so one attached after some rounds have finished still
        // shows the correct count.
        this.updateUiProgress();
    }

    @Override
    public void attachPuzzleViewGroup(PuzzleViewScreen puzzleViewGroup) throws PuzzleRoundRetrievalException {
        this.puzzleViewScreen = puzzleViewGroup;

        // The first round's controller is built here; a retrieval failure leaves the screen
        // without a controller and reaches the caller.
        this.controller = this.createViewController(context);
        this.puzzleViewScreen.attachController(this.controller);
    }

    /* ****************************************************************
     * ******************* HANDLE BACK PRESSED ************************
     * ****************************************************************/

    @Override
    public boolean handlesBackPressed() {
        // A back press is only taken over once at least one round has finished; it then ends the
        // session early and shows results. With zero finished rounds, the caller handles it.
        if (this.getCurrentRoundCount() > 0) {
            this.onPracticeFinished();
            return true;
        } else {
            return false;
        }
    }


    /* ****************************************************************
     * *************************** ROUND ******************************
     * ****************************************************************/

    private void startNextRound() {
        LOG.i("startNextRound()");

        // If the next round cannot be built, the error is reported and the session ends with the
        // rounds finished so far, leaving the previous controller in place.
        try {
            this.controller = this.createViewController(context);
        } catch (PuzzleRoundRetrievalException e) {
            ExceptionHandler.logAndSendException(e);
            onPracticeFinished();
            return;
        }
        // Progress is refreshed before the new round appears, so it shows rounds finished, not the
        // round now starting.
        this.updateUiProgress();

        this.puzzleViewScreen.attachController(this.controller);

        // The subclass hooks run only after the new controller is attached to the screen.
        ROUND_TYPE newRound = this.controller.getRound();
        this.onStartRound(newRound);
        this.handleNextRound(newRound);

        LOG.i("roundCount = " + this.getCurrentRoundCount() + "/" + this.maxRepetitions);
    }

    /**
     * subclass might override this, if they need to something at start round
     * @param round round, that is to start
     */
    protected void handleNextRound(ROUND_TYPE round) {
        // Empty template method
    }

    /**
     * Handle display of progress
     */
    private void updateUiProgress() {
        if (this.progressBar != null) {
            // The maximum is set on every update; for example, after 3 finished rounds the bar
            // shows 3 of 10.
            this.progressBar.setMax(this.maxRepetitions);
            this.progressBar.setProgress(this.getCurrentRoundCount());
        } else {
            LOG.w("No Progressbar attached!");
        }
    }

    /**
     * Get current round count
     *
     * @return current round count
     */
    private int getCurrentRoundCount() {
        return this.finishedRounds.size();
    }

    /**
     * Called when practice mode has finished.
     * Shows the practice results.
     */
    private void onPracticeFinished() {
        // createResultIntent may return null, in which case showResults logs an error and no
        // screen is opened.
        Intent practiceResultsActivityIntent = this.createResultIntent();
        this.showResults(practiceResultsActivityIntent);
    }

    /* ****************************************************************
     * ************************* FACTORY ******************************
     * ****************************************************************/

    protected abstract Intent createResultIntent();

    /**
     * Each call must build a new round and its controller; it is called once when the view is
     * attached and once for each later round.
     */
    protected abstract PuzzleViewController<ROUND_TYPE> createViewController(Context context) throws PuzzleRoundRetrievalException;

    /**
     * Hook for work needed when a round is shown, such as analytics or tagging the round.
     */
    protected abstract void onStartRound(ROUND_TYPE round);

    public Context getContext() {
        return this.context;
    }

    /**
     * Starts the given result activity intent, if present.
     *
     * @param resultActivityIntent intent of the result activity
     */
    @Override
    public void showResults(Intent resultActivityIntent) {
        if (resultActivityIntent != null) {
            // Started from the context given to the constructor.
            this.context.startActivity(resultActivityIntent);
        } else {
            LOG.e("Intent is null!");
        }
    }
}
