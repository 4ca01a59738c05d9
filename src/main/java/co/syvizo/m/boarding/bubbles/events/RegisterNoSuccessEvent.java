/*
 * Records a registration type together with the register response rendered as text, with a send
 * probability of 100.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceResponse;

public class RegisterNoSuccessEvent extends AnswersEventBase
{

    public RegisterNoSuccessEvent(RegistrationType registrationType, BaseRegisterSpiceResponse registerResponse) {
        super(RegisterNoSuccessEvent.class);

        // A null type is reported instead of thrown and skips both attributes, even when a
        // response was given.
        if (null == registrationType)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
        else
        {
            putCustomAttribute("registrationType", registrationType.name());
            // Concatenating with "" turns a null response into "null" and otherwise uses its
            // toString. The result is passed through the base class's
            // ensureStringLenForCustomAttribute before it is stored.
            putCustomAttribute("response", ensureStringLenForCustomAttribute(registerResponse + ""));
        }
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
