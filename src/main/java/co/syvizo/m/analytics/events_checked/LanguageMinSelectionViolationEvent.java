/*
 * Answers event sent by LanguageEvent.unsetLast; it stores the selection's string form under the
 * "lang" attribute, which is "null" for a null selection.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.languages.LanguageSelection;

public class LanguageMinSelectionViolationEvent extends AnswersEventBase {
    public LanguageMinSelectionViolationEvent(LanguageSelection languageSelection) {
        super(LanguageMinSelectionViolationEvent.class);
        putCustomAttribute("lang", "" + languageSelection);
    }
}
