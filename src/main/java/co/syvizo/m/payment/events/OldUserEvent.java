/*
 * Declares an analytics event type that passes only its own class to its base.
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class OldUserEvent extends AnswersEventBase {

    public OldUserEvent() {
        super(OldUserEvent.class);
    }

}
