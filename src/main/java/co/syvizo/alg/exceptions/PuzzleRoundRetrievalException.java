package co.syvizo.alg.exceptions;

import co.syvizo.m.alg.enums.PuzzleMode;

/**
 * If we where not able to get a round from an old entity, with the given mode in mind<br>
 */
public class PuzzleRoundRetrievalException extends Exception {

    /**
     * mode must not be null, since mode.name() would throw NullPointerException.
     */
    public PuzzleRoundRetrievalException(PuzzleMode mode){
        super("Could not retrieve a puzzle round with mode = " + mode.name() + "!");
    }

    /**
     * The extra message follows on its own line after the fixed first line.
     */
    public PuzzleRoundRetrievalException(PuzzleMode mode, String message){
        super("Could not retrieve a puzzle round with mode = " + mode.name() + "!" + "\n" +
                message);
    }

}
