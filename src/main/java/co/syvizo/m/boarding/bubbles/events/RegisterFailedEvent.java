/*
 * Records a failed registration's type and, optionally, the kind of exception behind it.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class RegisterFailedEvent extends AnswersEventBase
{
    public RegisterFailedEvent(RegistrationType registrationType) {
        super(RegisterFailedEvent.class);

        if (null == registrationType)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
        else
        {
            putCustomAttribute("registrationType", registrationType.name());
        }
    }

    /**
     * Delegates to the one-argument constructor first, so the EX attribute is still added when
     * registrationType was null and reported.
     */
    public RegisterFailedEvent(RegistrationType registrationType, Exception spiceException) {
        this(registrationType);

        // Only the exception's simple class name is kept; for example, java.io.IOException becomes
        // "IOException". A null exception adds nothing.
        if (null != spiceException)
        {
            putCustomAttribute("EX", spiceException.getClass().getSimpleName());
        }


    }


}
