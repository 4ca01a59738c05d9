package co.syvizo.m.comm.rest.exceptions;

/**
 * Checked exception; its only constructor requires a message.
 */
public class RestMinorTrackingException extends Exception {

    public RestMinorTrackingException(String message) {
        super(message);
    }

}
