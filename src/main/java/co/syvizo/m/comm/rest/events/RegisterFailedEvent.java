/*
 * Builds an analytics event for a failed registration, tagged with the registration type and
 * optionally the exception's simple class name. A null type is reported through ExceptionHandler
 * instead of being stored.
 */
package co.syvizo.m.comm.rest.events;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class RegisterFailedEvent extends AnswersEventBase {


    public RegisterFailedEvent(RegistrationType registrationType) {
        super(RegisterFailedEvent.class);

        // With a null type no "registrationType" attribute is set, but the event is still built.
        if (registrationType == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else {
            putCustomAttribute("registrationType", registrationType.name());
        }
    }

    public RegisterFailedEvent(RegistrationType registrationType, Exception e) {
        this(registrationType);

        // Only the class name is stored, for example "IOException", and never the message; a null
        // exception adds nothing.
        if (e != null) {
            putCustomAttribute("EX", e.getClass().getSimpleName());
        }
    }
}
