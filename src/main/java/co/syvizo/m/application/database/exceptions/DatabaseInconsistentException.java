/*
 * Unchecked exception that carries only a message.
 */
package co.syvizo.m.application.database.exceptions;

public class DatabaseInconsistentException extends RuntimeException {

    public DatabaseInconsistentException(String detailMessage) {
        super(detailMessage);
    }
}
