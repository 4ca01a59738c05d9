package co.syvizo.alg.exceptions;

import co.syvizo.alg.PuzzleRound;

/**
 * Should never happen, if the new outsourcing took place.
 * If this occurs, someone messed around with the SUPPORTED_PUZZLE_ROUNDS variable
 */
public class RoundConversionException  extends RuntimeException{

    /**
     * Unchecked. A null round throws NullPointerException from toString() instead.
     */
    public RoundConversionException(PuzzleRound puzzleRound) {
        super(puzzleRound.toString());
    }
}
