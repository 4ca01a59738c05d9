/*
 * Builds an analytics event for a registration the server answered without success. It stores the
 * registration type and the response's string form, cut to the allowed attribute length, and its
 * send probability is fixed at 100.
 */
package co.syvizo.m.comm.rest.events;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceResponse;

public class RegisterNoSuccessEvent extends AnswersEventBase {

    public RegisterNoSuccessEvent(RegistrationType type, BaseRegisterSpiceResponse response) {
        super(RegisterNoSuccessEvent.class);

        // With a null type, neither attribute is set, including the response, and the problem goes
        // to ExceptionHandler.
        if (type == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else {
            putCustomAttribute("registrationType", type.name());
            // Concatenating with "" turns a null response into the text "null" instead of
            // throwing.
            String responseString = response + "";
            responseString = ensureStringLenForCustomAttribute(responseString);
            putCustomAttribute("response", responseString);
        }

    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
