/*
 * Unchecked exception carrying a detail message and, through the second constructor, a cause.
 */
package co.syvizo.database.exceptions;

public class DatabaseUpdateFailedException extends RuntimeException {

    public DatabaseUpdateFailedException(String detailMessage) {
        super(detailMessage);
    }

    public DatabaseUpdateFailedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
