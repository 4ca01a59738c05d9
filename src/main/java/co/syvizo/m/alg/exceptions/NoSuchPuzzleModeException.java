/*
 * Unchecked because it extends IllegalStateException; it appends a fixed hint to the given
 * message.
 */
package co.syvizo.m.alg.exceptions;

public class NoSuchPuzzleModeException extends IllegalStateException {
    public NoSuchPuzzleModeException(String message) {
        super(message + "\n\nDid you forget to add a new PuzzleMode?");
    }
}
