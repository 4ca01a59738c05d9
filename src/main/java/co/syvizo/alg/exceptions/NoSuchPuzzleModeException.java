/*
 * Unchecked exception, being a subtype of IllegalStateException, whose message is the given type
 * string followed by a blank line and a reminder.
 */
package co.syvizo.alg.exceptions;

public class NoSuchPuzzleModeException extends IllegalStateException {

    public NoSuchPuzzleModeException(String puzzleType) {
        super(puzzleType + "\n\nDid you forget to add a new PuzzleMode?");
    }
}
