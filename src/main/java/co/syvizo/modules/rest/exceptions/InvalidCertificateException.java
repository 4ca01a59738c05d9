/*
 * Checked exception raised when a certificate is judged invalid, with an optional message.
 */
package co.syvizo.modules.rest.exceptions;

public class InvalidCertificateException extends Exception {

    public InvalidCertificateException() {

    }

    public InvalidCertificateException(String deatilMessage) {
        super(deatilMessage);
    }
}
