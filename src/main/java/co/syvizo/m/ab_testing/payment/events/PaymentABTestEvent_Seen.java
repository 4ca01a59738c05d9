/*
 * Analytics event holding the payment A/B group, read through a PaymentAbTest built in the
 * constructor.
 */
package co.syvizo.m.ab_testing.payment.events;

import android.content.Context;

import co.syvizo.m.ab_testing.payment.PaymentAbTest;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PaymentABTestEvent_Seen extends AnswersEventBase {

    private final PaymentAbTest paymentAbTest;

    public PaymentABTestEvent_Seen(Context context) {
        super(PaymentABTestEvent_Seen.class);

        paymentAbTest = new PaymentAbTest(context);
        this.putCustomAttribute("group", paymentAbTest.getGroup());
    }

    @Override
    public void send() {
        // Forwarded to the base class only when isActive is true, which the constant ACTIVE
        // decides.
        if (this.paymentAbTest.isActive()) {
            super.send();
        }
    }
}
