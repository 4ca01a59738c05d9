/*
 * Checked exception whose no-argument form uses the fixed message "No parent info".
 */
package co.syvizo.m.getpacks.exceptions;

public class NullTargetInGetPacksException extends Exception {

    public NullTargetInGetPacksException() {
        super("No parent info");
    }

    public NullTargetInGetPacksException(String description) {
        super(description);
    }
}
