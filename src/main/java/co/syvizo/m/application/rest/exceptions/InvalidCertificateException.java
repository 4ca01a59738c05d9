/*
 * Checked exception signalling an invalid certificate, with or without a detail message.
 */
package co.syvizo.m.application.rest.exceptions;

public class InvalidCertificateException extends Exception {

    public InvalidCertificateException() {
        super();
    }

    public InvalidCertificateException(String detailMessage) {
        super(detailMessage);
    }
}
