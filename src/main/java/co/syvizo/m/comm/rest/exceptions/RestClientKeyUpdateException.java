/*
 * Checked exception for a failed client key update, carrying only a message.
 */
package co.syvizo.m.comm.rest.exceptions;

public class RestClientKeyUpdateException extends Exception {

    public RestClientKeyUpdateException(String message) {
        super(message);
    }

}
