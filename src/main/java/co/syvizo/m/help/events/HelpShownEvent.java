/*
 * Analytics event, tagged with its own class, that stores the shown help entry's enum name under
 * the attribute ident.
 */
package co.syvizo.m.help.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.help.HelpEntryIdent;

public class HelpShownEvent extends AnswersEventBase {

    public HelpShownEvent(HelpEntryIdent entryIdent) {
        super(HelpShownEvent.class);

        putCustomAttribute("ident", entryIdent.name());
    }
}
