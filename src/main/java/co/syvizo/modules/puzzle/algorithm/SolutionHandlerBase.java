package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Handles handling your current Round and write it to disc.
 */
public abstract class SolutionHandlerBase<ROUND_TYPE extends PuzzleRound> {

    private static final int LOCKSCREEN_DEFAULT_RESET_AFTER = 0;

    private static final LLog LOG = LLogImpl.getLogger(SolutionHandlerBase.class);

    protected SolutionHandlerBase() {
    }

    /**
     * @param solutionIndex Used to evaluate if user selected the correct solution
     * @param timer Needed to calculate solve time of this round
     * @param round Needed to check solution
     * @return True if user selected the correct solution, otherwise false
     */
    public boolean evaluateOption(int solutionIndex, PuzzleTimer timer, ROUND_TYPE round){
        // A wrong pick only records the selection and writes nothing, so the round stays open for
        // another pick.
        boolean roundIsSolved = round.isSolvedBy(solutionIndex);

        if (roundIsSolved) {
            finishRound(round, timer);
        } else {
            LOG.d("selected wrong option");
            round.addWrongSelection();
        }

        return roundIsSolved;
    }


    /**
     * @param timer Needed to get Time the user needed to solve the puzzle.
     * @param round Current round, from which we want to get the stats from
     */
    public void skipRound(PuzzleTimer timer, ROUND_TYPE round){
        // This pair is used only for logging. The subclass builds its own pair from the same
        // timer. A skip does not set the solved time.
        TimePair pair = timer.createTimePair(PUZZLE_SOLUTION_TYPE.SKIPPED);
        final long solveTime = pair.getSolveTime();
        LOG.d("SKIP AFTER " + (solveTime  / 1000f) + "sec");

        final PUZZLE_SOLUTION_TYPE SKIPPED = PUZZLE_SOLUTION_TYPE.SKIPPED;
        updateAndWriteCurrentRoundIntoDb(round, SKIPPED, timer);
    }


    private void finishRound(ROUND_TYPE round, PuzzleTimer timer) {
        // Mark, seen and solve time
        final PUZZLE_SOLUTION_TYPE SOLVED = PUZZLE_SOLUTION_TYPE.SOLVED;
        // The solved time has to be set before writing, because the subclass derives the solve
        // time from this timer.
        timer.setSolvedTimeToNow();

        this.updateAndWriteCurrentRoundIntoDb(round, SOLVED, timer);
    }


    /**
     * Writes the result of the current round or skip (depends what you have passed!)
     * into the DB.
     */
    protected abstract void updateAndWriteCurrentRoundIntoDb(ROUND_TYPE round, PUZZLE_SOLUTION_TYPE resultType, PuzzleTimer timer);

}
