/*
 * Checked exception with an optional detail message; the no-argument constructor leaves it unset.
 */
package co.syvizo.m.alg.lss.exceptions;

public class LockscreenOnDestroyException extends Exception {

    public LockscreenOnDestroyException() {

    }

    public LockscreenOnDestroyException(String detailMessage) {
        super(detailMessage);
    }
}
