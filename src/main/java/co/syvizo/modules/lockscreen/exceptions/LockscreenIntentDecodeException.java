package co.syvizo.modules.lockscreen.exceptions;

/**
 * Checked; carries no message or cause of its own.
 */
public class LockscreenIntentDecodeException extends Exception {

    // Null pointers
    // Wrong puzzle type

}
