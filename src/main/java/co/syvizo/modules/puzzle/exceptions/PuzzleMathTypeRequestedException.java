/*
 * Checked exception with a fixed message about a math type requested while none are active.
 */
package co.syvizo.modules.puzzle.exceptions;

public class PuzzleMathTypeRequestedException extends Exception {

    public PuzzleMathTypeRequestedException() {
        super("No math types active, but one was requested anyway!");
    }
}
