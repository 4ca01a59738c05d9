/*
 * Unchecked exception whose message is the round's string form, and a null round gives the message
 * "null".
 */
package co.syvizo.alg.exceptions;

import co.syvizo.alg.PuzzleRound;

public class RoundGenerationException extends RuntimeException{

    public RoundGenerationException(PuzzleRound puzzleRound) {
        super("" + puzzleRound);
    }
}
