/*
 * Builds an event named after this class that carries the pack id and five deep link fields as
 * string attributes. Because of the "" + concatenation, a null field is stored as the text "null".
 */
package co.syvizo.m.viral.utm;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.viral.deep.DeepLinkContent;

public class UtmExtractEvent extends AnswersEventBase {

    public UtmExtractEvent(int packId, DeepLinkContent deepLinkContent) {
        super(UtmExtractEvent.class);
        putCustomAttribute("PackId", "" + packId);
        putCustomAttribute("campaign", "" + deepLinkContent.campaign);
        putCustomAttribute("source", "" + deepLinkContent.source);
        putCustomAttribute("medium", "" + deepLinkContent.medium);
        putCustomAttribute("content", "" + deepLinkContent.content);
        putCustomAttribute("term", "" + deepLinkContent.term);
    }

    /**
     * Fixed at 100 for this event.
     */
    @Override
    public int getSendProbability() {
        return 100;
    }
}
