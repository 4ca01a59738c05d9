/*
 * Builds an analytics event tagged with this class, storing the message after
 * ensureStringLenForCustomAttribute and the logger name as given.
 */
package co.syvizo.m.application.log.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class WarnExceptionEvent extends AnswersEventBase {

    public WarnExceptionEvent(String logger, String errorMessage)
    {
        super(WarnExceptionEvent.class);

        putCustomAttribute("errorMessage", ensureStringLenForCustomAttribute(errorMessage));
        putCustomAttribute("logger", logger);
    }
}
