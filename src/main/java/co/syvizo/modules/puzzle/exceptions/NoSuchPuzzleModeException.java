/*
 * Unchecked exception that appends a hint about adding a new PUZZLE_MODE to the given message.
 */
package co.syvizo.modules.puzzle.exceptions;

public class NoSuchPuzzleModeException extends IllegalStateException {

    public NoSuchPuzzleModeException(String s) {
        super(s + "\n\nDid you forget to add a new PUZZLE_MODE?");
    }
}
