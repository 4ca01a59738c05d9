/*
 * Checked exception with no message, fields or extra behaviour; only its type carries meaning.
 */
package co.syvizo.alg.lss.exceptions;

public class ScreenOffAndOnException extends Exception {
}
