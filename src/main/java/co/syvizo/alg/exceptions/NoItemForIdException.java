/*
 * Unchecked exception for an item id that has no match; only the single-argument form mentions the
 * database in its message.
 */
package co.syvizo.alg.exceptions;

public class NoItemForIdException extends RuntimeException {

    public NoItemForIdException(int itemId) {
        super("No item for id " + itemId + " found in the database");
    }

    public NoItemForIdException(int itemId, Throwable throwable) {
        super("No item for id " + itemId, throwable);
    }
}
