/*
 * Analytics event carrying the device's payment A/B group. The constructor builds its own
 * PaymentAbTest, which reads the Android ID again.
 */
package co.syvizo.m.ab_testing.payment.events;

import android.content.Context;

import co.syvizo.m.ab_testing.payment.PaymentAbTest;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PaymentABTestEvent_ParentsClicked extends AnswersEventBase {

    private final PaymentAbTest paymentAbTest;

    public PaymentABTestEvent_ParentsClicked(Context context) {

        super(PaymentABTestEvent_ParentsClicked.class);
        this.paymentAbTest = new PaymentAbTest(context);
        this.putCustomAttribute("group", paymentAbTest.getGroup());
    }

    @Override
    public void send() {
        // send reaches the base class only while PaymentAbTest.isActive returns true. With ACTIVE
        // false, building the event still works, but nothing is sent.
        if (this.paymentAbTest.isActive()) {
            super.send();
        }
    }

}
