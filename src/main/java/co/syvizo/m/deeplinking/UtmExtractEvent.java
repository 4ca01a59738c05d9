/*
 * Analytics event, named after its class, that records a pack id and the five UTM fields of a
 * DeepLinkContentX as string attributes.
 */
package co.syvizo.m.deeplinking;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class UtmExtractEvent extends AnswersEventBase {

    public UtmExtractEvent(int packId, DeepLinkContentX content) {
        super(UtmExtractEvent.class.getSimpleName());
        // Concatenating with "" turns the int, and any null field, into text, so a null campaign
        // is stored as "null".
        this.putCustomAttribute("PackId", "" + packId);
        this.putCustomAttribute("campaign", "" + content.campaign);
        this.putCustomAttribute("source", "" + content.source);
        this.putCustomAttribute("medium", "" + content.medium);
        this.putCustomAttribute("content", "" + content.content);
        this.putCustomAttribute("term", "" + content.term);
    }
}
