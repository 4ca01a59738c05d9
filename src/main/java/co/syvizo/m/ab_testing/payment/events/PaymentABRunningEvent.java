/*
 * Analytics event named by its class, with a "group" attribute holding the payment A/B group.
 */
package co.syvizo.m.ab_testing.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PaymentABRunningEvent extends AnswersEventBase {

    public PaymentABRunningEvent(int group) {
        super(PaymentABRunningEvent.class);
        putCustomAttribute("group", group);
    }

}
