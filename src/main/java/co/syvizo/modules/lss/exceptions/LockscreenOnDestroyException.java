/*
 * Checked exception that is reported when the lockscreen service is destroyed, with or without a
 * message.
 */
package co.syvizo.modules.lss.exceptions;

public class LockscreenOnDestroyException extends Exception {
    public LockscreenOnDestroyException(String detailMessage) {
        super(detailMessage);
    }

    public LockscreenOnDestroyException() {

    }
}
