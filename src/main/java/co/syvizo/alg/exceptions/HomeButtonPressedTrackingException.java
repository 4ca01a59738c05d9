/*
 * Checked exception with no message or cause, so callers can tell it apart only by its type.
 */
package co.syvizo.alg.exceptions;

public class HomeButtonPressedTrackingException extends Exception {}
