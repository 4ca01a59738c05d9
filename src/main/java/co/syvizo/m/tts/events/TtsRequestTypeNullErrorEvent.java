/*
 * Attribute-free analytics event, identified solely by the class passed to the base.
 */
package co.syvizo.m.tts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class TtsRequestTypeNullErrorEvent extends AnswersEventBase {


    public TtsRequestTypeNullErrorEvent() {
        super(TtsRequestTypeNullErrorEvent.class);
    }
}
