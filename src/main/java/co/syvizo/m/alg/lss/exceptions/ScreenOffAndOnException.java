/*
 * Checked exception carrying only the implicit no-argument constructor.
 */
package co.syvizo.m.alg.lss.exceptions;

public class ScreenOffAndOnException extends Exception {
}
