/*
 * Analytics event that stores the given value under the setTo attribute; initLanguage sends it
 * with a derived country code.
 */
package co.syvizo.m.languages.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class UiLangUpdateEvent extends AnswersEventBase {
    public UiLangUpdateEvent(String attributeUiLanguage)
    {
        super(UiLangUpdateEvent.class);
        putCustomAttribute("setTo",attributeUiLanguage);
    }
}
