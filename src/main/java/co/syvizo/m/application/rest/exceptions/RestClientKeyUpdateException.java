/*
 * Checked exception whose message names a problem found while writing the rest client key.
 */
package co.syvizo.m.application.rest.exceptions;

public class RestClientKeyUpdateException extends Exception {

    public RestClientKeyUpdateException(String reason) {
        super(reason);
    }
}
