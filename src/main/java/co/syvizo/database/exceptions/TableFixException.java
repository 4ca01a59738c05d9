/*
 * Checked exception that carries only the given message string.
 */
package co.syvizo.database.exceptions;

public class TableFixException extends Exception {
    public TableFixException(String s) {
        super(s);
    }
}
