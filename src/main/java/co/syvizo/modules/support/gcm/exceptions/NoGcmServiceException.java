/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package co.syvizo.modules.support.gcm.exceptions;

public class NoGcmServiceException extends Exception {

}
