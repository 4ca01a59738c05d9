/*
 * Builds a hint that opens the payment dialog; whether it is available depends on premium status
 * and on whether discount prices have been stored. The constructor checks two payment features
 * once and keeps the result in arePaymentFeaturesFree, which both isBlocked and showDiscountTexts
 * read. A later change in those features is not seen by an existing instance.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Premium_Standard;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class HintData_Premium extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_Premium.class, true);

    private boolean arePaymentFeaturesFree = true;

    public HintData_Premium() {
        super();

        // The ternary acts as a logical AND: the result is true only when both the lock screen and
        // the loading screen add-ons are free. If the first is not free, the second is not
        // queried.
        arePaymentFeaturesFree = PaymentFeature.ADDON_LOCK_SCREEN.isFree()
                ? PaymentFeature.ADDON_LOADING_SCREEN.isFree()
                : false;
    }


    @Override
    public View doCreateHintView(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final HintView_Premium_Standard hintView = (HintView_Premium_Standard) inflater.inflate(R.layout.hint_view_help, container, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Premium;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // The application context is captured so that the runnable, which runs later, keeps only
        // the application context.
        final Context appContext = getContext().getApplicationContext();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Payment.showPaymentDialog(appContext, PaymentSource.HomeWidget);
            }
        };

        // createAction wraps the runnable with the ACTION button style instead of building an
        // intent.
        return createAction(HintButton.ACTION, runnable);
    }

    @Override
    public boolean isBlocked() {


        // Premium users are blocked before any other condition is looked at.
        if(Payment.isPremium()) {
            LOG.d("isPremium() == true | isBlocked() == true");
            return true;
        }

        // Example: with both features free and no stored discount price, the hint is blocked; once
        // that preference is present, it is unblocked. When the features are not free, the price
        // check is skipped and the hint is unblocked.
        if (arePaymentFeaturesFree) {
            boolean was = ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_DISCOUNT_PRICE);
            if (was) {
                LOG.d("isBlocked() == true, prices not fetched yet");
                return true;
            }
        }

        LOG.d("isBlocked() == false");
        return false;
    }

    /**
     * Returns the constructor-time feature check, so discount texts follow the same condition that
     * gates the price check.
     */
    public boolean showDiscountTexts() {
        return arePaymentFeaturesFree;
    }
}
