/*
 * Analytics event recording the payment A/B group.
 */
package co.syvizo.m.ab_testing.payment.events;

import android.content.Context;

import co.syvizo.m.ab_testing.payment.PaymentAbTest;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PaymentABTestEvent_Purchased extends AnswersEventBase {

    private PaymentAbTest paymentAbTest;

    public PaymentABTestEvent_Purchased(Context context) {

        super(PaymentABTestEvent_Purchased.class);
        // The group attribute is set at construction from a PaymentAbTest created here.
        this.paymentAbTest = new PaymentAbTest(context);
        this.putCustomAttribute("group", paymentAbTest.getGroup());
    }

    @Override
    public void send() {
        // The base class send runs only while the test is active; otherwise the event is silently
        // discarded.
        if (this.paymentAbTest.isActive()) {
            super.send();
        }
    }
}
