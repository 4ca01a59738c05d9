/*
 * Checked exception for failed survey synchronization; the wrapping constructor puts the cause's
 * full stack trace text into the message.
 */
package co.syvizo.survey;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class SurveySynchronizationException extends Exception {

    public SurveySynchronizationException() {
        super();
    }

    public SurveySynchronizationException(Exception e) {
        super("Connection error synchronizing Surveys! Following exception was thrown: \n" + ExceptionHandler.getStackTrace(e));
    }
}
