/*
 * Checked exception with no message or cause, so handlers can tell it apart only by its type.
 */
package co.syvizo.alg.exceptions;

public class LockscreenIntentDecodeException extends Exception {
}
