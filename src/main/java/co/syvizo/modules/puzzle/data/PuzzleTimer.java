/*
 * Records wall-clock timestamps in milliseconds for one puzzle round and turns them into a solve
 * time and a reset time. The expected order is setStartedTimeToNow first, then touches, any resets
 * through onResume, and finally setSolvedTimeToNow. Calls made out of that order are only logged
 * as errors and are never rejected. createTimePair reads the stored times, so it belongs after the
 * solved mark.
 */
package co.syvizo.modules.puzzle.data;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.algorithm.TimePair;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;

public class PuzzleTimer {

    private static final LLog LOG = LLog.getLogger(PuzzleTimer.class);

    /**
     * Zero means "not yet set" for each of these fields, and the checks below rely on that.
     */
    private long startedGameTime = 0;			// milli seconds
    private long resetGameTime = 0;				// milli seconds
    private long touchedFirstGameTime = 0;		// milli seconds
    private long touchedLastGameTime = 0;		// milli seconds
    private long solvedGameTime = 0;			// milli seconds

    public TimePair createTimePair(PUZZLE_SOLUTION_TYPE solutionType) {
        long solveTime = 0;
        long resetTime = 0;

        // resetTime is the offset of the latest reset from the start and stays 0 when no reset was
        // recorded. solveTime stays 0 for any solution type other than SOLVED.
        if (this.resetGameTime > 0) {
            resetTime = this.resetGameTime - this.startedGameTime;
        }

        if (solutionType == PUZZLE_SOLUTION_TYPE.SOLVED) {
            solveTime = this.solvedGameTime - this.startedGameTime;
            if (solveTime <= 0) {
                LOG.e("Timing error, SOLVE is 0 or negative");
            }

            if (resetTime > 0) {
                if (resetTime > solveTime) {
                    LOG.e("solveTime should include resetTime at this point, cant be smaller");
                }

                // Subtracting the reset offset measures the solve from the latest reset. For
                // example, start 1000, reset 4000 and solved 9000 give resetTime 3000 and
                // solveTime 8000 - 3000 = 5000.
                solveTime = solveTime - resetTime;
            }

        }

        return new TimePair(solveTime, resetTime);
    }

    public void setStartedTimeToNow() {
        LOG.v("setStartedTimeToNow()");
        if (this.startedGameTime > 0) {
            LOG.e("START called twice");
        }

        this.startedGameTime = System.currentTimeMillis();
    }

    public long getStartedGameTime() {
        return this.startedGameTime;
    }

    public void setResetGameTimeToNow() {
        LOG.v("setResetGameTimeToNow()");
        if (this.startedGameTime <= 0) {
            LOG.e("RESET without START");
        }

        this.resetGameTime = System.currentTimeMillis();
    }


    public void setTouchedTimeToNow() {
        if (this.startedGameTime <= 0) {
            LOG.v("setTouchedTimeToNow()");
            LOG.e("TOUCH without START");
        }

        // The first touch sets both the first and the last touch time; later touches move only the
        // last.
        if (this.touchedFirstGameTime == 0) {
            LOG.v("setTouchedTimeToNow() - FIRST touch");
            this.touchedFirstGameTime = System.currentTimeMillis();
            this.touchedLastGameTime = System.currentTimeMillis();
        } else {
            LOG.v("setTouchedTimeToNow() - SECOND touch");
            this.touchedLastGameTime = System.currentTimeMillis();
        }
    }

    public void setSolvedTimeToNow() {
        LOG.v("setSolvedTimeToNow()");
        this.solvedGameTime = System.currentTimeMillis();
        if (this.startedGameTime <= 0) {
            LOG.e("SOLVED without START");
        }

        if (this.touchedFirstGameTime <= 0) {
            LOG.e("SOLVED without TOUCH");
        }
    }

    public void onResume() {
        // A resume more than 500 ms after the start counts as a reset, so time before the resume
        // is left out of the solve time. A resume within 500 ms, or before any start, changes
        // nothing.
        if (this.startedGameTime > 0 && System.currentTimeMillis() > (this.startedGameTime + 500)) {
            this.setResetGameTimeToNow();
        }
    }

}
