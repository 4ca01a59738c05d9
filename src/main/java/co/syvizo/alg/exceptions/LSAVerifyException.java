/*
 * Checked exception whose message is exactly the additional string the caller passes in.
 */
package co.syvizo.alg.exceptions;

public class LSAVerifyException extends Exception {
    public LSAVerifyException(String additionalString) {
        super(additionalString);
    }
}
