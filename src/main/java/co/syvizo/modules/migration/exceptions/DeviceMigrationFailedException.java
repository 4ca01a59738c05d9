/*
 * Checked exception carrying only a caller-supplied message; attach any cause separately.
 */
package co.syvizo.modules.migration.exceptions;

public class DeviceMigrationFailedException extends Exception {
    public DeviceMigrationFailedException(String message) {
        super(message);
    }
}
