/*
 * Unchecked exception whose message names the vocabulary item id that was missing.
 */
package co.syvizo.m.application.database.exceptions;

public class NoItemForIdException extends RuntimeException {

    public NoItemForIdException(int itemId) {
        super("No vocab item for itemId " + itemId + " found in the database");
    }
}
