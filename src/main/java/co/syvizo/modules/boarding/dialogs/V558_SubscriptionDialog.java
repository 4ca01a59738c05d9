/*
 * Shows a subscription offer that picks one of three Mode variants at random each time it is
 * constructed. The chosen variant sets the headline and the extra hints, and it is saved to
 * preferences and reported through BillingTracer. The buy button maps the variant to a product id
 * and starts a subscription purchase, with this dialog acting as the PurchaseCallback. A
 * successful purchase closes the dialog. Failures keep it open and show a retry toast, except when
 * the user cancelled or already owns the item.
 */
package co.syvizo.modules.boarding.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.tracers.BillingTracer;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.billing.data.PurchaseCallback;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.modules.billing.exceptions.NoSuchItemException;
import co.syvizo.modules.billing.shops.google.v3_convenience_classes.BillingResult;
import co.syvizo.modules.ccc.mint.MintUserIdentityHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;

import java.util.Random;

public class V558_SubscriptionDialog extends V614_DialogBase implements PurchaseCallback {
    private static final LLog LOG = LLogImpl.getLogger(V558_SubscriptionDialog.class);

    /**
     * Passed to the billing system so that it can launch the purchase flow from this activity.
     */
    private final Activity activity;
    private final BillingSystem billingSystem;
    /**
     * Chosen once in the constructor. The texts, the product id, the stored preference and every
     * tracking call all read this field, so they always refer to the same variant.
     */
    private final Mode mode;

    public V558_SubscriptionDialog(
            Activity activity,
            BillingSystem billingSystem) {

        super(activity, R.layout.v558_subscription_dialog);
        this.activity = activity;
        this.billingSystem = billingSystem;

        // nextInt(3) returns 0, 1 or 2, which indexes the Mode constants in declaration order; for
        // example, 2 selects ONE_MONTH_ONE_EURO_YEARLY_PAID. With the bound fixed at 3, a fourth
        // Mode constant would never be chosen.
        Random random = new Random();
        mode = Mode.values()[random.nextInt(3)];
        // The dialog is cancelable only when isDevelopmentDevice returns true. On other devices
        // the user cannot cancel it with the back key.
        this.setCancelable(MintUserIdentityHelper.isDevelopmentDevice());

        this.initTitle();
        this.colorStars();
        this.initExperimentSpecificViewElements();
        this.setupSubscribeButton();

        // Stores getValue, which ranges from 1 to 3, rather than the ordinal, so the saved number
        // is one higher than the random index above.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.EXPERIMENT_PaywallVariant, mode.getValue());
        new BillingTracer().paywallShownToUser(mode);
    }

    private void initTitle() {
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitleTextStyle(R.style.title_light);
        setTitle(R.string.s1040_subscription_dialog_title);
    }

    /**
     * Every variant gets its own headline. ONE_MONTH_ONE_EURO also shows the cancel-anytime text,
     * and ONE_MONTH_ONE_EURO_YEARLY_PAID shows both that text and the annual-billing text under
     * the stars. A view that is not made visible here keeps whatever visibility the layout gives
     * it.
     */
    private void initExperimentSpecificViewElements() {
        TextView headlineTV = ViewGetterUtils.findView(this, R.id.v558_subscription_dialog_title_tv, TextView.class);
        TextView billingAnualExtraTV = ViewGetterUtils.findView(this, R.id.v558_subscription_dialog_star_text, TextView.class);
        TextView cancelAnytimeTV = ViewGetterUtils.findView(this, R.id.s558_subscription_dialog_monthly_extra_tv, TextView.class);

        switch (mode) {
            case ONE_YEAR_ONE_EURO:
                headlineTV.setText(R.string.s1030_subscription_dialog_headline_v1);
                break;
            case ONE_MONTH_ONE_EURO:
                headlineTV.setText(R.string.s1031_subscription_dialog_headline_v2);
                cancelAnytimeTV.setVisibility(View.VISIBLE);
                break;
            case ONE_MONTH_ONE_EURO_YEARLY_PAID:
                headlineTV.setText(R.string.s1032_subscription_dialog_headline_v3);
                billingAnualExtraTV.setVisibility(View.VISIBLE);
                cancelAnytimeTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same dark grey colour filter to all five star images.
     */
    private void colorStars() {
        int starIDs[] = {
                R.id.v558_subscription_dialog_bp_star1_iv,
                R.id.v558_subscription_dialog_bp_star2_iv,
                R.id.v558_subscription_dialog_bp_star3_iv,
                R.id.v558_subscription_dialog_bp_star4_iv,
                R.id.v558_subscription_dialog_bp_star5_iv};
        for (int starID : starIDs) {
            ViewGetterUtils.findView(this, starID, ImageView.class).setColorFilter(getContext().getResources().getColor(R.color.grey_dark_v4));
        }
    }

    private void setupSubscribeButton() {
        ViewGetterUtils.findView(this, R.id.v558_subscription_dialog_buy_b, Button.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch covers all three Mode constants, so productID is always replaced
                // before the purchase call.
                String productID = "";
                switch (mode) {
                    case ONE_YEAR_ONE_EURO:
                        productID = "alex_simple_paywall_one_euro_per_year.v1";
                        break;
                    case ONE_MONTH_ONE_EURO:
                        productID = "alex_simple_paywall_one_euro_per_month.v1";
                        break;
                    case ONE_MONTH_ONE_EURO_YEARLY_PAID:
                        productID = "alex_simple_paywall_twelve_euro_per_year.v1";
                        break;
                }

                // If the billing system does not know the product, the exception is logged and
                // reported. No toast is shown and the dialog stays open.
                try {
                    billingSystem.tryBuySubscription(activity, productID, V558_SubscriptionDialog.this);
                } catch (NoSuchItemException e) {
                    ExceptionHandler.logAndSendException(e);
                    LOG.e(e);
                }
            }
        });
    }

    /**
     * Records SUCCESS for the current variant, then closes the dialog.
     */
    @Override
    public void successful(UybPurchaseInfo item) {
        LOG.d("Buy successful. Mode: " + mode.name());
        new BillingTracer().userPurchaseOnPaywall(EventLabel.SUCCESS, mode);
        this.dismiss();
    }

    /**
     * Every unsuccessful result is recorded as FAIL, whatever the reason. Only the reason decides
     * whether a toast is shown.
     */
    @Override
    public void unsuccessful(UybPurchaseInfo item, BillingResult result) {
        LOG.d("No purchase! itemID: " + item + " result: " + result + " Mode: " + mode.name());
        new BillingTracer().userPurchaseOnPaywall(EventLabel.FAIL, mode);

        // A user cancel and an already-owned item are both silent: there is no toast and the
        // dialog remains open for another attempt.
        if (result.isCanceledByUser()) {
            //Do nothing
        } else if (result.isAlreadyOwned()) {
            //Do nothing
        } else {
            ToastCreator.showShortToast(
                    getContext(), getContext().getResources().getString(R.string.s420_something_went_wrong) +
                            ".\n" +
                            getContext().getResources().getString(R.string.s419_try_again));
        }
    }

    /**
     * A setup failure is also recorded as FAIL. It always shows the retry toast and leaves the
     * dialog open.
     */
    @Override
    public void failedSetup(UybPurchaseInfo itemID) {
        LOG.e("Setup fail! itemID: " + itemID + " Mode: " + mode.name());
        new BillingTracer().userPurchaseOnPaywall(EventLabel.FAIL, mode);

        ToastCreator.showShortToast(
                getContext(), getContext().getResources().getString(R.string.s420_something_went_wrong) +
                ".\n" +
                getContext().getResources().getString(R.string.s419_try_again));
    }

    /**
     * Each constant carries a fixed int from 1 to 3, exposed through IAnalyticsEnumToInt for
     * preferences and analytics. Its declaration order decides which constant the random index in
     * the constructor selects.
     */
    public enum Mode implements IAnalyticsEnumToInt {
        ONE_YEAR_ONE_EURO(1),
        ONE_MONTH_ONE_EURO(2),
        ONE_MONTH_ONE_EURO_YEARLY_PAID(3);

        private final int intValue;

        Mode(int modeID) {
            this.intValue = modeID;
        }

        @Override
        public int getValue() {
            return intValue;
        }
    }
}
