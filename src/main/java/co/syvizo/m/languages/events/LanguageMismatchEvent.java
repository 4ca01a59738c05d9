/*
 * Analytics event that carries one error text as its errorString attribute, passed first through
 * ensureStringLenForCustomAttribute.
 */
package co.syvizo.m.languages.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LanguageMismatchEvent extends AnswersEventBase
{

    public LanguageMismatchEvent(String errorString)
    {
        super(LanguageMismatchEvent.class);
        putCustomAttribute("errorString", ensureStringLenForCustomAttribute(errorString));
    }
}
