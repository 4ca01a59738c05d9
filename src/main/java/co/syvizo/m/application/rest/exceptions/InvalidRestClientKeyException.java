/*
 * Checked exception whose message describes why a stored rest client key is invalid.
 */
package co.syvizo.m.application.rest.exceptions;

public class InvalidRestClientKeyException extends Exception {

    public InvalidRestClientKeyException(String errorInfo) {
        super(errorInfo);
    }
}
