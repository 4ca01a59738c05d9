/*
 * Checked exception that only wraps an underlying cause.
 */
package co.syvizo.m.alg.exceptions;

public class VocabPackItemEx extends Exception {

    public VocabPackItemEx(Throwable cause) {
        super(cause);
    }
}
