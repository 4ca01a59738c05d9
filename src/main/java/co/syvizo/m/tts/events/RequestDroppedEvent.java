/*
 * Analytics event with no attributes, identified only by the class passed to the base.
 */
package co.syvizo.m.tts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class RequestDroppedEvent extends AnswersEventBase {


    public RequestDroppedEvent() {

        super(RequestDroppedEvent.class);
    }


}
