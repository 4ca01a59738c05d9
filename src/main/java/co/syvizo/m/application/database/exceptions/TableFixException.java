/*
 * Checked exception that carries only a message.
 */
package co.syvizo.m.application.database.exceptions;

public class TableFixException extends Exception {
    public TableFixException(String message) {
        super(message);
    }
}
