/*
 * Analytics event with no attributes; it keeps the base class's getSendProbability.
 */
package co.syvizo.m.viral.deep.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class UtmInviteEvent extends AnswersEventBase {

    public UtmInviteEvent() {
        super(UtmInviteEvent.class);
    }

}
