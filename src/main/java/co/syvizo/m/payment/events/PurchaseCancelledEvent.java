/*
 * Answers event whose productId attribute is added only when a non-null id is given; otherwise it
 * carries no attributes.
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PurchaseCancelledEvent extends AnswersEventBase {

    public PurchaseCancelledEvent(String productId) {
        super(PurchaseCancelledEvent.class);
        if (productId != null) {
            putCustomAttribute("productId", productId);
        }

    }

}
