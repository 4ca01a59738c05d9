/*
 * Analytics event that records a locale as a custom attribute and overrides the send probability.
 */
package co.syvizo.m.tts;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

import java.util.Locale;

public class LanguageSetOkEvent extends AnswersEventBase {

    public LanguageSetOkEvent(Locale locale) {
        super(LanguageSetOkEvent.class);
        putCustomAttribute("locale", "" + locale);
    }

    /**
     * Replaces the base class's send probability with the fixed value 2.
     */
    @Override
    public int getSendProbability() {
        return 2;
    }
}
