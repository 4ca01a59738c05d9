/*
 * Shows a premium purchase screen with two tabs, GROW_UPS and PUPILS, each showing a per-month
 * price derived from a fixed yearly price, and buys a 12-month product through
 * SemperBillingAdapter. onCreate builds the adapter, inflates the layout and wires the views with
 * the buy button disabled. onInitFinished(true) enables the button, stores purchases, fills in
 * prices and either resumes a pending purchase or checks premium state. The pending product lives
 * in wantedToBuy, shared by handlePurchase and all purchase callbacks: the finished, canceled and
 * already-owned callbacks clear it, while onConnectionLost keeps it for a retry. Every finish()
 * posts a FinishEvent carrying the premium state at that moment.
 */
package co.syvizo.m.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.NotificationService;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.payment.countdown.PaymentCountdown;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.events.PaymentEventAnalytics;
import co.syvizo.m.payment.events.PurchaseCancelledEvent;
import co.syvizo.m.payment.events.PurchaseEvent;
import co.syvizo.m.payment.events.PurchaseFailedEvent;
import co.syvizo.m.payment.google.BillingV3Adapter;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.util.PaymentParentsPayLink;
import co.syvizo.m.payment.util.PricePresentingHelper;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;

/**
 * The adapter reports initialization and product fetches to this activity. The purchase-finished
 * listener is passed separately with each purchase() call.
 */
public class PaymentActivity_C extends UybAppCompatActivity implements BillingV3Adapter.OnInitializedListener, OnPurchaseFinishedListener, SemperBillingAdapter.OnProductsFetchedListener {
    private static final LLog LOG = LLogImpl.getLogger(PaymentActivity_C.class, true);

    private View growUpsTab;
    private TextView growUpsTV;
    private View pupilsTab;
    private TextView pupilsTV;

    private View growUpsTabIndicator;
    private View pupilsTabIndicator;

    private TextView chargeTextView;

    /**
     * Enabled state is toggled per variant in updateUiForVaient to mark which benefits the
     * selected tab includes.
     */
    private View benefitItem1;
    private View benefitItem2;
    private View benefitItem3;
    private View benefitItem4;

    private ViewGroup content;
    private View purchaseButton;
    private View progress;

    /**
     * Its countdown state decides whether a first purchase uses the regular or the discounted
     * 12-month product.
     */
    private PaymentCountdown paymentCountdown;
    private SemperBillingAdapter semperBillingAdapter;
    /**
     * Null means no purchase is in flight. handlePurchase and onConnectionLost set it, and
     * resetLastPurchase clears it.
     */
    private ProductID wantedToBuy;

    /**
     * Counts handlePurchase calls made while wantedToBuy was already set. It returns to 0 together
     * with wantedToBuy.
     */
    private int failureCount = 0;
    /**
     * Matches the default layout state: updateUiForVaient shows the grow-ups indicator for any
     * variant other than PUPILS.
     */
    private PaymentVariant currentPaymentVariant = PaymentVariant.GROW_UPS;

    /**
     * The yearly prices are used only for display text. handlePurchase chooses the product from
     * the countdown state alone, so the selected variant does not change what is bought.
     */
    private enum PaymentVariant {
        GROW_UPS(79.99f), PUPILS(44.99f);

        public final float yearPrice;

        private PaymentVariant(float yearPrice) {
            this.yearPrice = yearPrice;
        }
    }

    /**
     * Shared formatter instance that turns the float prices into display strings.
     */
    private PricePresentingHelper ph;

    public PaymentActivity_C() {
        // Hands the base class a tag name and the identifier this screen is registered under.
        super(PaymentActivity_C.class.getSimpleName(), ActivityIdentifier.PAYMENT_DIALOG_ADDON_LOCK_LOAD_EXPIRED);
        ph = PricePresentingHelper.instance;
    }

    /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     * Creation
     * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PaymentActivity_C.class);
        // Starting an activity from a non-Activity context such as an application or service
        // context requires FLAG_ACTIVITY_NEW_TASK, otherwise Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    protected static void show(Context context) {
        context.startActivity(createIntent(context));
    }

    /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     * Result events
     * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    public static class FinishEvent extends UybBusEventBase {
        /**
         * Receivers implement this to get the event delivered on the main thread.
         */
        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }

        /**
         * Snapshot of Payment.isPremium() taken when the activity finished, not a live value.
         */
        public final boolean isPremium;

        /**
         * Private so that instances are created only through post, which also logs the send.
         */
        private FinishEvent(boolean isPremium) {
            this.isPremium = isPremium;
        }

        public static void post(boolean isPremium) {
            LOG.i(FinishEvent.class.getSimpleName() + " sent.");
            UybEventBus.getDefault().post(new FinishEvent(isPremium));
        }
    }

    @Override
    public void finish() {
        // Posting here, before super.finish(), means every exit path broadcasts the result,
        // including init failure, already-owned, the retry limit and a detected premium state.
        FinishEvent.post(Payment.isPremium());
        super.finish();
    }

    /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     * Lifecycle events
     * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.v("onCreate()");

        // Auto init mode with this activity as both the init listener and the product-fetch
        // listener. The buy button stays unusable until onInitFinished reports success.
        semperBillingAdapter = new SemperBillingAdapter(this, SemperBillingAdapter.InitMode.Auto, this);

        this.setContentView(R.layout.activity_payment_c);

        ActionBarUtils.setActionBarTitle(this, R.id.activity_payment_c_actionbar, R.string.payment_c_activity_title);

        findViews();
        // Runs with the application context and this class, after the views are bound.
        NotificationService.checkForNotifications(getApplicationContext(), PaymentActivity_C.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.v("onResume()");
        // Re-checked on every resume, so returning to an already-premium state closes the screen
        // once billing is ready.
        checkPremium();
    }

    private void checkPremium() {
        LOG.v("checkPremium()");
        // Both conditions are required. A premium user seen before the adapter is initialized
        // keeps the screen open, and onInitFinished calls checkPremium again later.
        if (Payment.isPremium() && semperBillingAdapter.isInitialized()) {
            LOG.i("User is premium now.");
            // Development devices stay on the screen even when premium, so the purchase UI can
            // still be exercised.
            if (! DeviceController.isDevelopmentDevice(this)) {
                finish();
            } else {
                LOG.w("detected dev device, will not finish even though premium detected");
            }
        } else {
            if (! semperBillingAdapter.isInitialized()) {
                LOG.d("checkPremium() == false because semperBillingAdapter.isInitialized() == false");
            } else {
                LOG.d("checkPremium() == false because Payment.isPremium() == false");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.v("onPause()");
    }

    /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     * BillingEventCallbacks
     * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    @Override
    public void onInitFinished(boolean initSuccess) {
        if (initSuccess) {
            LOG.i("onInitFinished() - " + initSuccess);

            // Undoes the setEnabled(false) from findViews, which holds until billing is ready.
            this.purchaseButton.setEnabled(true);
            // Purchases are stored before the UI is refreshed and before premium state is checked
            // below.
            this.semperBillingAdapter.storePurchases();

            this.updateUi();

            // A product left over from onConnectionLost or an earlier click is resumed
            // automatically; otherwise only premium state is checked.
            if (this.wantedToBuy != null) {
                this.handlePurchase();
            } else {
                LOG.i("wantedToBuy == null");
                this.checkPremium();
            }

        } else {
            // Init failure is reported, shown as a toast, and closes the screen. Through finish()
            // this also posts a FinishEvent.
            ExceptionHandler.logAndSendException(new Exception("billing init failed"));
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    @Override
    public void onProductsFetched(boolean isSuccess) {
        if (isSuccess) {
            LOG.v("onProductsFetched( isSuccess == true), calling updateUi()");
            // Prices may arrive after init, so the UI is rebuilt; updateUi keeps the progress view
            // up while product info is missing.
            updateUi();
        } else {
            LOG.w("onProductsFetched( isSuccess == false)");
            PaymentEventAnalytics.get().logProductFetchFail();
        }
    }

    @Override
    public void onPurchaseFinished(ProductID productId, boolean isSuccess, Purchase purchase) {
        LOG.i("onPurchaseFinished for id: " + productId + ", was success == " + isSuccess);
        // Cleared first, so both success and failure leave no pending product and a zero failure
        // count.
        this.resetLastPurchase();

        // A success flag with a null purchase is treated as a failure and reported with both
        // values in the message.
        if (isSuccess == true && purchase != null) {
            LOG.i("onPurchaseFinished");

            GooglePurchase googlePurchase = new GooglePurchase(purchase);
            // The purchase is stored locally before the analytics event and the server sync
            // request, then the screen closes.
            GooglePurchaseDao.store(googlePurchase);

            new PurchaseEvent(googlePurchase, semperBillingAdapter.getPriceDecimal()).send();
            UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());

            this.finish();
        } else {
            ExceptionHandler.logAndSendException(new Exception("id: " + productId + " | isSuccess: " + isSuccess + " | purchase: " + purchase));
            new PurchaseFailedEvent().send();
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPurchaseCanceled(ProductID productId) {
        LOG.i("onPurchaseCanceled for " + productId);
        // Canceling clears the pending state so the next click picks a fresh product id.
        this.resetLastPurchase();
        PaymentEventAnalytics.get().onPurchaseCancelled(productId);
        new PurchaseCancelledEvent(productId.getProductId()).send();
    }

    @Override
    public void onPurchaseAlreadyOwned(ProductID productId) {
        LOG.i("onPurchaseAlreadyOwned for " + productId);
        this.resetLastPurchase();
        PaymentEventAnalytics.get().onPurchaseAlreadyOwned(productId);
        // Already owning the product is reported as an unexpected state, then the screen closes.
        ExceptionHandler.logAndSendException(new IllegalStateException("User already owns: " + productId));
        this.finish();
    }

    @Override
    public void onConnectionLost(ProductID productId) {
        LOG.w("onConnectionLost()");
        PaymentEventAnalytics.get().onConnectionLost(productId);
        // The product is kept so the retry buys the same id. The content is swapped for the
        // progress view while the adapter refreshes.
        this.wantedToBuy = productId;
        this.content.setVisibility(View.GONE);
        this.progress.setVisibility(View.VISIBLE);
        this.semperBillingAdapter.refresh();
    }

    /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
     * Helper
     * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    private void findViews() {
        // Binds every view and attaches the tab and buy click handlers. It must run after
        // setContentView, because updateUi and updateUiForVaient use these fields.
        LOG.v("findViews()");

        this.progress = this.findViewById(R.id.activity_payment_c_progress);
        this.content = (ViewGroup) this.findViewById(R.id.activity_payment_c_benefitContent);

        this.chargeTextView = (TextView) this.findViewById(R.id.activity_payment_c_chargeText);

        this.growUpsTab = this.findViewById(R.id.activity_payment_c_growUps);
        this.growUpsTV = (TextView) this.findViewById(R.id.activity_payment_c_growUpsTxt);
        this.pupilsTab = this.findViewById(R.id.activity_payment_c_pupils);
        this.pupilsTV = (TextView) this.findViewById(R.id.activity_payment_c_pupilsTxt);

        this.benefitItem1 = this.findViewById(R.id.premium_dialog_benefit1);
        this.benefitItem2 = this.findViewById(R.id.premium_dialog_benefit2);
        this.benefitItem3 = this.findViewById(R.id.premium_dialog_benefit3);
        this.benefitItem4 = this.findViewById(R.id.premium_dialog_benefit4);

        this.growUpsTabIndicator = findViewById(R.id.activity_payment_c_growUpsIndicator);
        this.pupilsTabIndicator = findViewById(R.id.activity_payment_c_pupilsIndicator);



        this.purchaseButton = this.findViewById(R.id.activity_payment_c_buyBtn);
        // Disabled until onInitFinished(true), so a purchase cannot start before billing is set
        // up.
        this.purchaseButton.setEnabled(false);
        this.purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("purchaseButton.click()");

                PaymentEventAnalytics.get().logPurchaseClick();
                PaymentActivity_C.this.handlePurchase();
            }
        });

        // Created once here; handlePurchase reads its state each time a first purchase is chosen.
        this.paymentCountdown = new PaymentCountdown();

        this.growUpsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing, which avoids a redundant
                // redraw.
                if (PaymentActivity_C.this.currentPaymentVariant != PaymentVariant.GROW_UPS) {
                    PaymentActivity_C.this.currentPaymentVariant = PaymentVariant.GROW_UPS;
                    updateUiForVaient();
                }
            }
        });
        this.pupilsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PaymentActivity_C.this.currentPaymentVariant != PaymentVariant.PUPILS) {
                    PaymentActivity_C.this.currentPaymentVariant = PaymentVariant.PUPILS;
                    updateUiForVaient();
                }
            }
        });
    }

    private void updateUi() {
        LOG.v("updateUi()");
        // Without product info the progress view stays up and the tabs keep their previous text.
        if (this.semperBillingAdapter.hasProductInfo()) {
            this.progress.setVisibility(View.GONE);
            this.content.setVisibility(View.VISIBLE);

            // Each tab label embeds the per-month figure that ph derives from that variant's
            // yearly price, for example 79.99 for GROW_UPS and 44.99 for PUPILS.
            growUpsTV.setText(getString(R.string.payment_c_grow_premium_tab, ph.perMonthPrice(PaymentVariant.GROW_UPS.yearPrice)));
            pupilsTV.setText(getString(R.string.payment_c_pupils_premium_tab, ph.perMonthPrice(PaymentVariant.PUPILS.yearPrice)));

            updateUiForVaient();

        } else {
            this.progress.setVisibility(View.VISIBLE);
            this.content.setVisibility(View.GONE);
        }
    }

    private void updateUiForVaient() {
        // A euro sign is prefixed to the formatted yearly price of the current variant.
        String yearPriceText = "\u20ac" + ph.yearPrice(currentPaymentVariant.yearPrice);
        chargeTextView.setText(getString(R.string.payment_c_charge_info, yearPriceText));
        // PUPILS enables only the first benefit item, and GROW_UPS enables all four.
        if (currentPaymentVariant == PaymentVariant.PUPILS) {
            pupilsTabIndicator.setVisibility(View.VISIBLE);
            growUpsTabIndicator.setVisibility(View.GONE);

            benefitItem1.setEnabled(true);
            benefitItem2.setEnabled(false);
            benefitItem3.setEnabled(false);
            benefitItem4.setEnabled(false);
        } else {
            pupilsTabIndicator.setVisibility(View.GONE);
            growUpsTabIndicator.setVisibility(View.VISIBLE);

            benefitItem1.setEnabled(true);
            benefitItem2.setEnabled(true);
            benefitItem3.setEnabled(true);
            benefitItem4.setEnabled(true);
        }

    }

    private void handlePurchase() {
        LOG.d("handlePurchase()");

        // For a first purchase, an Expired countdown selects SEMPER_PREMIUM_12MONTH and any other
        // state selects SEMPER_PREMIUM_DISCOUNT_12MONTH.
        if (wantedToBuy == null) {
            // first purchase
            if (paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
                this.wantedToBuy = ProductID.SEMPER_PREMIUM_12MONTH;
            } else {
                this.wantedToBuy = ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH;
            }
        } else {
            LOG.d("User has already clicked purchase, will use old item: " + this.wantedToBuy);
            // Worked example: the first click sets wantedToBuy with failureCount 0. If no callback
            // clears it, the second call gives 1, the third 2, and the fourth 3, which reports the
            // problem and finishes. A resume from onInitFinished after onConnectionLost also
            // counts as one of these calls.
            this.failureCount++;
            if (failureCount >= 3) {
                ExceptionHandler.logAndSendException(new IllegalStateException("User clicked purchase, but more than 2 failurs. Will finish."));
                this.finish();
            }
        }

        // If billing is not ready, it refreshes instead, and wantedToBuy stays set so
        // onInitFinished can resume the purchase.
        if (semperBillingAdapter.isInitialized()) {
            LOG.i("start purchase for: " + this.wantedToBuy);
            semperBillingAdapter.purchase(this, this.wantedToBuy, this);
        } else {
            LOG.w("semperBillingAdapter not initalized, will refresh first");
            semperBillingAdapter.refresh();
        }
    }

    private void handleParentsPayLinkClick() {
        LOG.v("handleParentsPayLinkClick");

        ProductDetails productDetails = semperBillingAdapter.tryGetProductDetails(paymentCountdown.getCountdownState());
        new PaymentParentsPayLink().handleClickFor(this, productDetails);
    }

    private void resetLastPurchase() {
        LOG.v("resetLastPurchase()");
        // Clearing both fields together makes the next click a fresh first purchase with a new
        // failure count.
        this.wantedToBuy = null;
        this.failureCount = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing adapter gets the result first. Only results it does not claim reach the base
        // class.
        if ( semperBillingAdapter.handleActivityResult(requestCode, resultCode, data) ) {
            //Payment stuff handeled
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
