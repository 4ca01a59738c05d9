/*
 * Checked exception carrying a message for loading-screen migration failures.
 */
package co.syvizo.m.migration.exceptions;

public class LoadingScreenMigrationException extends Exception {
    public LoadingScreenMigrationException(String message) {
        super(message);
    }
}
