/*
 * Answers event sent by LanguageEvent.select; it stores the UiLanguage's string form, or "null",
 * under the "lang" attribute.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.languages.UiLanguage;

public class LanguageSelectEvent extends AnswersEventBase {
    public LanguageSelectEvent(UiLanguage uiLanguage) {
        super(LanguageSelectEvent.class);
        putCustomAttribute("lang", "" + uiLanguage);
    }
}
