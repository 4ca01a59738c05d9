/*
 * Checked exception carrying a caller-supplied message.
 */
package co.syvizo.m.getpacks.exceptions;

public class NullAuthorGetPacksException extends Exception {
    public NullAuthorGetPacksException(String s) {
        super(s);
    }
}
