/*
 * Answers event storing a count and a "hadProducts" string that is "true" only for a positive
 * count; 0 or any negative count gives "false".
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PaymentDownSyncOkEvent extends AnswersEventBase {

    public PaymentDownSyncOkEvent(int count) {
        super(PaymentDownSyncOkEvent.class);
        putCustomAttribute("count", count);

        if (count > 0) {
            putCustomAttribute("hadProducts", "true");
        } else {
            putCustomAttribute("hadProducts", "false");
        }
    }

}
