/*
 * Unchecked; concatenating with an empty string makes a null round print as "null".
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.rounds.PuzzleRound;

public class RoundGenerationException extends RuntimeException {

    public RoundGenerationException(PuzzleRound round) {
        super("" + round);
    }
}
