/*
 * Checked exception with no fields and only the implicit no-argument constructor.
 */
package co.syvizo.m.gcm.exceptions;

public class NoGcmServiceException extends Exception {
}
