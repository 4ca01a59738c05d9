/*
 * Answers event with no custom attributes; its constructor only passes its own class to the base.
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PurchaseFailedEvent extends AnswersEventBase {

    public PurchaseFailedEvent() {
        super(PurchaseFailedEvent.class);
    }
}
