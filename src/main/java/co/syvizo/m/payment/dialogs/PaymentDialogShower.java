/*
 * Decides which payment screen to open for a PaymentSource and logs that it was seen.
 * showPaymentDialog hands off to the A/B test when it is active, otherwise showDialogBySource
 * sends four sources to dedicated strategy screens and all others to showDefaultDialog. That
 * method chooses between two free-trial dialogs and PaymentDialogActivity, depending on whether
 * both add-on features are charged. Every screen starts from the application context, and each
 * non-A/B path logs the source as seen once.
 */
package co.syvizo.m.payment.dialogs;

import android.content.Context;

import co.syvizo.m.ab_testing.payment.PaymentAbTest;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.dialogs.strategy.PaymentStrategy;
import co.syvizo.m.payment.events.PaymentEventAnalytics;
import co.syvizo.m.payment.freetrial.FreeTrial;

import java.sql.SQLException;

public class PaymentDialogShower {
    private static final LLog LOG = LLogImpl.getLogger(PaymentDialogShower.class, true);

    private final Context appContext;
    private final PaymentAbTest paymentAbTest;

    public PaymentDialogShower(Context appContext) {
        // Holding the application context keeps no activity alive;
        // PaymentDialogActivity.createIntent adds FLAG_ACTIVITY_NEW_TASK for such contexts.
        this.appContext = appContext.getApplicationContext();
        this.paymentAbTest = new PaymentAbTest(this.appContext);
    }

    public void showDefaultDialog(PaymentSource paymentSource) {
        LOG.v("showDefaultDialog()");

        // Both lock and loading features must be charged; if either is not, the plain payment
        // dialog opens.
        if (PaymentFeature.ADDON_LOCK_SCREEN.isCharged() && PaymentFeature.ADDON_LOADING_SCREEN.isCharged()) {
            LOG.v("PaymentFeature lock and loading is charged.");

            // Stays false if either trial lookup throws SQLException, which leads to the
            // expired-trial dialog.
            boolean inFreeTrial = false;

            try {
                FreeTrial lockScreenFreeTrial = FreeTrial.getFor(PaymentFeature.ADDON_LOCK_SCREEN);
                FreeTrial loadingScreenFreeTrial = FreeTrial.getFor(PaymentFeature.ADDON_LOADING_SCREEN);

                // The flag becomes true only when both trial objects report isInactive(); if the
                // lock-screen one does not, the loading-screen trial is never checked.
                if (lockScreenFreeTrial.isInactive()) {
                    inFreeTrial = loadingScreenFreeTrial.isInactive();
                }

            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            if (inFreeTrial) {
                LOG.v("PaymentFeature lock and loading in free trial.");
                FreeTrialLockAndLoadingDialog.start(appContext); // Start Dialog that explains new free trial.
            } else {
                LOG.v("PaymentFeature lock and loading NOT in free trial.");
                FreeTrialLockAndLoadingExpiredDialog.start(appContext); // Start Dialog that explains a user her free trial expired.
            }
        } else {
            LOG.v("PaymentFeature lock and loading is NOT charged.");
            PaymentDialogActivity.show(appContext); // Start default Payment Dialog
        }

        // Log seen with Source for all versions
        PaymentEventAnalytics.get().logSeen(paymentSource);
    }

    public void showDialogBySource(PaymentSource paymentSource) {
        LOG.v("showDialogBySource() paymentSource: " + paymentSource.name());

        switch (paymentSource) {
            // ClassJoin and Languages both open the LANGUAGES strategy.
            case ClassJoin:
                DedicatedPaymentDialogActivity.startFor(appContext, PaymentStrategy.LANGUAGES);
                break;

            case ExtraPuzzle:
                DedicatedPaymentDialogActivity.startFor(appContext, PaymentStrategy.EXTRA_PUZZLES);
                break;

            case Languages:
                DedicatedPaymentDialogActivity.startFor(appContext, PaymentStrategy.LANGUAGES);
                break;

            case Type:
                DedicatedPaymentDialogActivity.startFor(appContext, PaymentStrategy.TYPE_TO_LEARN);
                break;

            default:
                showDefaultDialog(paymentSource);
                // Returns rather than breaks because showDefaultDialog already logs the seen
                // event, so the log below would count it twice.
                return;
        }

        PaymentEventAnalytics.get().logSeen(paymentSource);
    }

    public void showPaymentDialog(PaymentSource paymentSource) {
        LOG.v("showPaymentDialog() paymentSource: " + paymentSource.name());

        // When the A/B test is active it picks and logs the dialog itself, and no logging happens
        // here.
        if (paymentAbTest.isActive()) {
            LOG.i("Payment AB Test active == true");
            paymentAbTest.showPaymentDialog(paymentSource);
        } else {
            showDialogBySource(paymentSource);
        }
    }
}
