/*
 * Checked exception carrying a message for a minor REST tracking problem.
 */
package co.syvizo.m.application.rest.exceptions;

public class RestMinorTrackingException extends Exception {

    public RestMinorTrackingException(String message) {
        super(message);
    }
}
