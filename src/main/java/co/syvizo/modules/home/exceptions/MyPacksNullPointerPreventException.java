/*
 * Checked exception that carries only a caller-supplied message string.
 */
package co.syvizo.modules.home.exceptions;

public class MyPacksNullPointerPreventException extends Exception {
    public MyPacksNullPointerPreventException(String cause) {
        super(cause);
    }
}
