/*
 * Checked; the message is round.toString(), so passing null throws NullPointerException instead.
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.rounds.PuzzleRound;

public class NullModeException extends Exception {

    public NullModeException(PuzzleRound round) {
        super(round.toString());
    }
}
