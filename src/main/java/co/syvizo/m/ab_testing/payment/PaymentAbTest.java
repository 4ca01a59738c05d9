/*
 * Runs the PAYMENT_DIALOG_DESIGN campaign, whose count of 3 yields groups 1 to 3. The constructor
 * builds an ABTest from the given context. showPaymentDialog reports the group with
 * PaymentABRunningEvent and then shows the payment dialog for the source. The ACTIVE flag is read
 * by the PaymentABTestEvent_ classes to decide whether they send.
 */
package co.syvizo.m.ab_testing.payment;

import android.content.Context;

import co.syvizo.m.ab_testing.ABTest;
import co.syvizo.m.ab_testing.Campaign;
import co.syvizo.m.ab_testing.payment.events.PaymentABRunningEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.dialogs.PaymentDialogShower;

public class PaymentAbTest {

    private static final LLog LOG = LLogImpl.getLogger(PaymentAbTest.class, true);
    private final ABTest abTest;
    private final Context appContext;

    public PaymentAbTest(Context appContext)
    {
        this.appContext = appContext;

        this.abTest = new ABTest(this.appContext, Campaign.PAYMENT_DIALOG_DESIGN);
    }

    public int getGroup() {
        return this.abTest.getGroup();
    }

    /**
     * This is a compile-time constant returned by isActive. While it is false, every
     * PaymentABTestEvent_ send is dropped.
     */
    public static final boolean ACTIVE = false;

    public boolean isActive() {
        return ACTIVE;
    }

    public void showPaymentDialog(PaymentSource source) {
        LOG.v("showPaymentDialog() for " + source.name());


        int group = this.abTest.getGroup();
        LOG.d("Show dialog for group: " + group);
        // This is sent before the switch and regardless of ACTIVE, so unexpected group values are
        // reported too.
        new PaymentABRunningEvent(group).send();
        // Groups 1, 2 and 3 currently make the identical showDialogBySource call. Any other value
        // shows no dialog and is reported as an IllegalStateException.
        switch (group)
        {
            case 1:
                new PaymentDialogShower(appContext).showDialogBySource(source);
                break;
            case 2:
                new PaymentDialogShower(appContext).showDialogBySource(source);
                break;
            case 3:
                new PaymentDialogShower(appContext).showDialogBySource(source);
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException(group + " is no applicable group for campaign " +
                        Campaign.PAYMENT_DIALOG_DESIGN.name() ));
            break;
        }
    }

}
