/*
 * Unchecked; the message is round.toString(), so a null round raises NullPointerException.
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.rounds.PuzzleRound;

public class RoundConversionException extends RuntimeException {

    public RoundConversionException(PuzzleRound round) {
        super(round.toString());
    }
}
