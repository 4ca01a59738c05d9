/*
 * Analytics event, tagged with its own class, that records the clicked help entry's enum name
 * under the attribute help.
 */
package co.syvizo.m.help.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.help.HelpEntryIdent;

public class HelpButtonClickedEvent extends AnswersEventBase {

    public HelpButtonClickedEvent(HelpEntryIdent ident) {
        super(HelpButtonClickedEvent.class);

        putCustomAttribute("help" , ident.name());
    }

}
