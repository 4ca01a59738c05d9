/*
 * Checked exception for a missing option set that can optionally name the item id.
 */
package co.syvizo.m.alg.exceptions;

public class NoOptionsForItemException extends Exception {

    /**
     * This constructor leaves the exception message null.
     */
    public NoOptionsForItemException() {
        // No parameters
    }

    public NoOptionsForItemException(int itemId) {
        super("No options for item " + itemId + " found on the device database!");
    }
}
