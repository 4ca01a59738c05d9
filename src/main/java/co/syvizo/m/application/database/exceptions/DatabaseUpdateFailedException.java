/*
 * Unchecked exception with a message, optionally with a cause attached.
 */
package co.syvizo.m.application.database.exceptions;

public class DatabaseUpdateFailedException extends RuntimeException {

    public DatabaseUpdateFailedException(String message) {
        super(message);
    }

    public DatabaseUpdateFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
