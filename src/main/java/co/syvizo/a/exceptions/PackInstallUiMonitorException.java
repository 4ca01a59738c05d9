/*
 * Checked exception with a message from the caller.
 */
package co.syvizo.a.exceptions;

public class PackInstallUiMonitorException extends Exception {

    public PackInstallUiMonitorException(String message) {
        super(message);
    }
}
