/*
 * Records which RegistrationType was used, by constant name, under "registrationType".
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class BubblesRegisterEvent extends AnswersEventBase {
    public BubblesRegisterEvent(RegistrationType registrationType) {
        super(BubblesRegisterEvent.class);


        // A null type produces a reported IllegalArgumentException rather than a thrown one, and
        // the event is then built without the registrationType attribute.
        if (null == registrationType)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
        else
        {
            putCustomAttribute("registrationType", registrationType.name());
        }

    }
}
