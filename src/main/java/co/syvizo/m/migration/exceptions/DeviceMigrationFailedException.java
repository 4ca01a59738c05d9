/*
 * Checked exception carrying a text reason for a failed device migration.
 */
package co.syvizo.m.migration.exceptions;

public class DeviceMigrationFailedException extends Exception {

    public DeviceMigrationFailedException(String reason) {
        super(reason);
    }

}
