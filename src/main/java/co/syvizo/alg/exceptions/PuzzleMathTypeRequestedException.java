package co.syvizo.alg.exceptions;

/**
 * If a callback, was a puzzleMathType requested,
 * even tough all puzzle math types are deactivated<br>
 */
public class PuzzleMathTypeRequestedException  extends Exception{
    /**
     * Fixed message with no parameters, so every instance reads the same.
     */
    public PuzzleMathTypeRequestedException(){
        super("No math types active, but one was requested anyway!");
    }
}
