/*
 * Answers event carrying no custom attributes; it only passes its own class to the base.
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AodActivationEvent extends AnswersEventBase{

    public AodActivationEvent() {
        super(AodActivationEvent.class);
    }
}
