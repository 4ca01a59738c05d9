/*
 * Builds the payment developer group: entries either open a payment screen class directly or run a
 * Runnable that calls DedicatedPaymentDialogActivity.startFor with one PaymentStrategy constant.
 * Each strategy entry's label names the class and the constant it starts, so the label and the
 * startFor argument have to be changed together.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.PaymentActivity_C;
import co.syvizo.m.payment.PaymentDialogActivity_B;
import co.syvizo.m.payment.dialogs.DedicatedPaymentDialogActivity;
import co.syvizo.m.payment.dialogs.PaymentDialogActivity;
import co.syvizo.m.payment.dialogs.strategy.PaymentStrategy;

public class DevSwitchPayment extends DevSwitchExecutableBase {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchPayment.class, false);

    public DevSwitchPayment() {
        super("C) Payment variants", "All payment variants.", false);
    }

    /**
     * context is final because the four strategy Runnables capture it and use it later when they
     * run, not during doInit.
     */
    @Override
    public void doInit(final Context context) {
        add(DevSwitchExecuteable.forActivity(PaymentDialogActivity.class, context));
        add(DevSwitchExecuteable.forActivity(PaymentActivity_C.class, context));
        // Only NONE, EXTRA_PUZZLES, LANGUAGES and TYPE_TO_LEARN get entries; any other strategy
        // constant needs its own Runnable here to be reachable from this menu.
        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                DedicatedPaymentDialogActivity.startFor(context, PaymentStrategy.NONE);
            }
        }, "DedicatedPaymentDialogActivity.NONE"));
        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                DedicatedPaymentDialogActivity.startFor(context, PaymentStrategy.EXTRA_PUZZLES);
            }
        }, "DedicatedPaymentDialogActivity.EXTRA_PUZZLES"));
        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                DedicatedPaymentDialogActivity.startFor(context, PaymentStrategy.LANGUAGES);
            }
        }, "DedicatedPaymentDialogActivity.LANGUAGES"));
        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                DedicatedPaymentDialogActivity.startFor(context, PaymentStrategy.TYPE_TO_LEARN);
            }
        }, "DedicatedPaymentDialogActivity.TYPE_TO_LEARN"));

        add(DevSwitchExecuteable.forActivity(PaymentDialogActivity_B.class, context));
    }
}
