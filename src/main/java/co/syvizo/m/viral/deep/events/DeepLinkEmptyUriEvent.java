/*
 * Analytics event with no attributes, sent by DeepLinkReceiver when the intent has no data URI.
 */
package co.syvizo.m.viral.deep.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class DeepLinkEmptyUriEvent extends AnswersEventBase {

    public DeepLinkEmptyUriEvent() {
        super(DeepLinkEmptyUriEvent.class);
    }

    @Override
    public int getSendProbability() {
        return 100;
    }

}
