/*
 * Checked exception that can be built with or without a detail message.
 */
package co.syvizo.alg.lss.exceptions;

public class LockscreenOnDestroyException extends Exception {
    public LockscreenOnDestroyException(String detailMessage) {
        super(detailMessage);
    }

    public LockscreenOnDestroyException() {
    }
}
