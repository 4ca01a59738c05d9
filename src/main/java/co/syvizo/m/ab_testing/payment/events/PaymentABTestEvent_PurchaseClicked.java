/*
 * Analytics event tagged with the payment A/B group of this device.
 */
package co.syvizo.m.ab_testing.payment.events;

import android.content.Context;

import co.syvizo.m.ab_testing.payment.PaymentAbTest;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PaymentABTestEvent_PurchaseClicked extends AnswersEventBase {

    private PaymentAbTest paymentAbTest;

    public PaymentABTestEvent_PurchaseClicked(Context context) {

        super(PaymentABTestEvent_PurchaseClicked.class);
        // A fresh PaymentAbTest recomputes the group from the Android ID, so it matches the group
        // used by showPaymentDialog.
        this.paymentAbTest = new PaymentAbTest(context);
        this.putCustomAttribute("group", paymentAbTest.getGroup());
    }

    @Override
    public void send() {
        // Sending is gated on isActive, which currently returns the constant false, so the event
        // is never forwarded.
        if (this.paymentAbTest.isActive()) {
            super.send();
        }
    }

}
