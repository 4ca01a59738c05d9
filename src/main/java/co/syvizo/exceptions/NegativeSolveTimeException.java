/*
 * Checked exception that reports a solve time together with the PuzzleTiming reset, touched and
 * started times and the current clock. The clock is read at construction so all the inputs can be
 * compared.
 */
package co.syvizo.exceptions;

import co.syvizo.controller.PuzzleTiming;

public class NegativeSolveTimeException extends Exception {

	public NegativeSolveTimeException(PuzzleTiming timer, int solveTime) {
        super("Vocab: solveTime is " + solveTime + "! " +
                "resetGameTime = " + timer.getResetGameTime() + ", " +
                "touchedTime = " + timer.getTouchedTime() + ", " +
                "startedGameTime = " + timer.getStartedGameTime() + ", " +
                "currentMillis = " + System.currentTimeMillis());
	}

}
