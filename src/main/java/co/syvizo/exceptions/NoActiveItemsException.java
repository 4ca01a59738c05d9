/*
 * Unchecked exception that carries the active word count in its message.
 */
package co.syvizo.exceptions;

public class NoActiveItemsException extends RuntimeException {
    public NoActiveItemsException(int activeWordsCount) {
        super("No active items found in the database! The active words count was: " + activeWordsCount);

    }
}
