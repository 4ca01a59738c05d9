/*
 * Checked exception for an invalid client key, always created with a message.
 */
package co.syvizo.m.comm.rest.exceptions;

public class InvalidRestClientKeyException extends Exception {

    public InvalidRestClientKeyException(String message) {
        super(message);
    }
}
