/*
 * Checked exception signalling an invalid certificate, with or without a message.
 */
package co.syvizo.m.comm.rest.exceptions;

public class InvalidCertificateException extends Exception {

    public InvalidCertificateException() {
        super();
    }

    public InvalidCertificateException(String message) {
        super (message);
    }


}
