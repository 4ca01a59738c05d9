/*
 * Checked exception that only wraps another exception as its cause.
 */
package co.syvizo.modules.puzzle.exceptions;

public class LegalPuzzleRoundCreationException extends Exception {

    public LegalPuzzleRoundCreationException(Exception cause) {
        super(cause);
    }

}
