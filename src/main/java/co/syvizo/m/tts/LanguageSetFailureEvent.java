/*
 * Analytics event that carries a locale as its only custom attribute and is tagged with its own
 * class.
 */
package co.syvizo.m.tts;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

import java.util.Locale;

public class LanguageSetFailureEvent extends AnswersEventBase {

        public LanguageSetFailureEvent(Locale locale) {
            super(LanguageSetFailureEvent.class);
            // Concatenating with an empty string turns a null locale into the text "null" instead
            // of throwing.
            putCustomAttribute("locale", "" + locale);
        }
}
