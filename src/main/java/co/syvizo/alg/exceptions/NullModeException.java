package co.syvizo.alg.exceptions;

import co.syvizo.alg.PuzzleRound;

/**
 * If the Generator could not determine a mode for a round<br>
 * <br>
 * This is not allowed to happen, since we need a clear decision regarding learn or practice<br>
 */
public class NullModeException extends Exception  {
    /**
     * puzzleRound must not be null, because toString() on null throws NullPointerException.
     */
    public NullModeException(PuzzleRound puzzleRound){
        super(puzzleRound.toString());
    }
}
