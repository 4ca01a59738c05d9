/*
 * Runs the premium upgrade screen: it shows a loading view until billing product info is
 * available, then the discount text and prices, and starts a purchase when the user taps the
 * upgrade button. The SemperBillingAdapter created in onCreate reports back through onInitFinished
 * and onProductsFetched. Purchase outcomes come back through the OnPurchaseFinishedListener
 * callbacks. The shared fields wantedToBuy and failureCount carry a pending purchase across
 * billing re-initialisation and lost connections. Every close goes through the overridden finish,
 * which posts the finish event and tears the adapter down.
 */
package co.syvizo.m.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.NotificationService;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.payment.countdown.PaymentCountDownView;
import co.syvizo.m.payment.countdown.PaymentCountdown;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.events.PaymentEventAnalytics;
import co.syvizo.m.payment.events.PaymentFinishEvent;
import co.syvizo.m.payment.events.PurchaseCancelledEvent;
import co.syvizo.m.payment.events.PurchaseEvent;
import co.syvizo.m.payment.events.PurchaseFailedEvent;
import co.syvizo.m.payment.google.BillingV3Adapter;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.util.PaymentContentStringCreator;
import co.syvizo.m.payment.util.PaymentParentsPayLink;
import co.syvizo.m.payment.util.PricePresentingHelper;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;

public class PaymentDialogActivity_B extends UybAppCompatActivity implements BillingV3Adapter.OnInitializedListener,
        OnPurchaseFinishedListener, SemperBillingAdapter.OnProductsFetchedListener {

    private static final LLog LOG = LLogImpl.getLogger(PaymentDialogActivity_B.class, true);

    /**
     * Fixed base amount for the per-month and per-year price labels in updateUi; it is used there
     * instead of any price from the fetched product details, and a euro sign is appended to the
     * formatted result.
     */
    private static final float BASE_PRICE = 39.99f;


    /**
     * Prefixed with the class name so the key cannot clash with other extras; show(Context,
     * String) writes it and checkReasonHint reads it.
     */
    private static final String EXTRA_REASON_TEXT = PaymentDialogActivity_B.class.getName()+ ".EXTRA_REASON_TEXT";

    private TextView reasonHint;
    private View progress;
    private View purchaseButton;
    private ScrollView content;
    private TextView discountText;
    private TextView perMonthPriceText;
    private TextView yearPriceText;
    private PricePresentingHelper ph = PricePresentingHelper.instance;

    private SemperBillingAdapter semperBillingAdapter;
    /**
     * Null means no purchase is pending. handlePurchase sets it on the first tap, onConnectionLost
     * sets it from the adapter, and resetLastPurchase clears it after each purchase outcome.
     */
    private ProductID wantedToBuy;
    /**
     * Counts handlePurchase calls made while wantedToBuy was already set, including retries
     * triggered from onInitFinished; it is reset to 0 together with wantedToBuy.
     */
    private int failureCount = 0;
    private PaymentCountdown paymentCountdown;
    private View delimeter;

    public PaymentDialogActivity_B() {
        super(PaymentDialogActivity_B.class.getSimpleName(), ActivityIdentifier.PAYMENT_DIALOG_ADDON_LOCK_LOAD_EXPIRED);
    }

    // ################################################################################
    // #  Logic
    // ################################################################################

    private void checkPremium() {
        // Closes the screen only when the user is premium and the adapter has finished
        // initialising. Before initialisation it does nothing, so an early onResume cannot close
        // the dialog. On development devices it stays open so the screen can still be tested with
        // a premium account.
        LOG.v("checkPremium()");

        if (Payment.isPremium() && semperBillingAdapter.isInitialized()) {
            LOG.i("User is premium now.");

            if (DeviceController.isDevelopmentDevice(this) == false) {
                finish();
            } else {
                LOG.w("detected dev device, will not finish even though premium detected");
            }


        } else {

            if (semperBillingAdapter.isInitialized() == false) {
                LOG.d("checkPremium() == false because semperBillingAdapter.isInitialized() == false");
            } else {
                LOG.d("checkPremium() == false because Payment.isPremium() == false");
            }

        }
    }

    private void checkReasonHint() {
        LOG.v("checkReasonHint()");

        Intent intent = getIntent();
        // The hint is shown only for a present, non-null, non-empty extra; otherwise reasonHint
        // keeps whatever visibility the layout gives it.
        if(intent.hasExtra(EXTRA_REASON_TEXT)) {

            String reason = intent.getStringExtra(EXTRA_REASON_TEXT);
            if(reason != null && reason.isEmpty() == false) {

                LOG.d("Intent has reason, will show textview");
                reasonHint.setText(reason);
                reasonHint.setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * Used by both show overloads, so callers outside this class only get the intent through them.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PaymentDialogActivity_B.class);

        if (context instanceof Activity == false) {
            // If context is given as application context, we need to set FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    // ################################################################################
    // #  UI
    // ################################################################################

    private void findViews() {
        // Must run after setContentView and after paymentCountdown is created, because it binds
        // the countdown view and reads its state at the end.
        LOG.v("findViews()");

        reasonHint = (TextView) this.findViewById(R.id.activity_payment_b_reason_hint);

        progress = this.findViewById(R.id.activity_payment_b_progress);
        content = (ScrollView) this.findViewById(R.id.activity_payment_b_content);

        PaymentCountDownView countDownView = (PaymentCountDownView) this.findViewById(R.id.activity_payment_b_countdown);
        discountText = (TextView) this.findViewById(R.id.activity_payment_b_discount);
        perMonthPriceText = (TextView) this.findViewById(R.id.activity_payment_b_per_month_price);
        yearPriceText = (TextView) this.findViewById(R.id.activity_payment_b_year_price);

        delimeter = this.findViewById(R.id.activity_payment_b_deli2);

        View promiseView = this.findViewById(R.id.activity_payment_b_promise);
        // On development devices only, a long press on the promise view records a developer
        // purchase and schedules a purchase sync, so the premium path can be reached without
        // paying.
        if(DeviceController.isDevelopmentDeviceBuffered()) {
            promiseView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    GooglePurchaseDao.addDevUserPurchase();
                    PaymentPurchaseSyncRequest.schedule();
                    return true;
                }
            });

        }

        purchaseButton = this.findViewById(R.id.activity_payment_b_upgradeBtn);
        // Stays disabled until onInitFinished reports success, so a tap cannot reach the adapter
        // before billing is set up.
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("purchaseButton.click()");
                PaymentEventAnalytics.get().logPurchaseClick();

                handlePurchase();
            }
        });

        this.findViewById(R.id.activity_payment_b_parentLinkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("paylink.onClick()");
                PaymentEventAnalytics.get().logParentsLinkClick();

                handleParentsPayLinkClick();
            }
        });

        countDownView.bind(paymentCountdown);

        // Mirrors the expired branch of updateUi, so the discount block is already hidden before
        // product info arrives.
        if(paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
            discountText.setVisibility(View.GONE);
            delimeter.setVisibility(View.GONE);
        }
    }

    private void handleParentsPayLinkClick() {
        LOG.v("handleParentsPayLinkClick");

        // The countdown state is passed so the adapter can pick the product details that match the
        // discount or the regular offer.
        ProductDetails productDetails = semperBillingAdapter.tryGetProductDetails(paymentCountdown.getCountdownState());
        new PaymentParentsPayLink().handleClickFor(this, productDetails);
    }

    private void handlePurchase() {
        LOG.d("handlePurchase()");

        // On the first tap the product follows the countdown: expired gives
        // SEMPER_PREMIUM_12MONTH, and a running countdown gives SEMPER_PREMIUM_DISCOUNT_12MONTH.
        if (wantedToBuy == null) {
            if(paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired ) {
                wantedToBuy = ProductID.SEMPER_PREMIUM_12MONTH;
            } else {
                wantedToBuy = ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH;
            }

        } else {
            // A call with a pending product reuses it. For example, the first tap sets wantedToBuy
            // with the count at 0, and three further calls raise it to 1, 2 and 3; at 3 the
            // exception is reported and finish is called.
            LOG.d("User has already clicked purchase, will use old item: " + wantedToBuy);
            ++failureCount;

            if (failureCount >= 3) {
                ExceptionHandler.logAndSendException(new IllegalStateException("User clicked purchase, but more than 2 failurs. Will finish."));
                finish();
            }
        }

        // When billing is not ready, wantedToBuy stays set, so a later successful onInitFinished
        // calls handlePurchase again with the same product.
        if (semperBillingAdapter.isInitialized()) {
            LOG.i("start purchase for: " + wantedToBuy);
            semperBillingAdapter.purchase(this, wantedToBuy, this);
        } else {
            LOG.w("semperBillingAdapter not initalized, will refresh first");
            semperBillingAdapter.refresh();
        }

    }

    private void resetLastPurchase() {
        LOG.v("resetLastPurchase()");

        // Called from the already-owned, cancelled and finished callbacks, so the next tap chooses
        // the product afresh and the failure count starts over.
        wantedToBuy = null;
        failureCount = 0;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected static void show(Context context) {
        context.startActivity(PaymentDialogActivity_B.createIntent(context));
    }

    protected static void show(Context context, String reason) {
        Intent intent = PaymentDialogActivity_B.createIntent(context);
        intent.putExtra(EXTRA_REASON_TEXT, reason);
        context.startActivity(intent);
    }

    /**
     * UI-Update
     */
    private void updateUi() {
        LOG.v("updateUi()");

        // The loading view and the content are shown exclusively, keyed only on whether the
        // adapter has product info. The method runs after a successful init and after each
        // successful product fetch.
        if(semperBillingAdapter.hasProductInfo()) {
            progress.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

            if(paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
                discountText.setVisibility(View.GONE);
                delimeter.setVisibility(View.GONE);
            } else {
                discountText.setVisibility(View.VISIBLE);

                PaymentContentStringCreator paymentContentStringCreator = new PaymentContentStringCreator(this, semperBillingAdapter);
                discountText.setText(paymentContentStringCreator.getDiscountDescription());
                delimeter.setVisibility(View.VISIBLE);
            }

            // Both labels are built from BASE_PRICE through the shared helper and the string
            // resources; they do not depend on the countdown state.
            perMonthPriceText.setText(this.getString(R.string.payment_b_price_per_month, ph.perMonthPrice(BASE_PRICE) + "\u20AC"));
            yearPriceText.setText(this.getString(R.string.payment_b_year_price_no_subscription, ph.yearPrice(BASE_PRICE) + "\u20AC"));
        } else {
            progress.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }

    }


    // ################################################################################
    // #  Activity Lifecycle
    // ################################################################################

    @Override
    public void finish() {
        // Every exit goes through here, including those from checkPremium, handlePurchase and the
        // purchase callbacks. The premium flag is read at finish time, so after a successful
        // purchase it reflects the stored result.
        PaymentFinishEvent.post(Payment.isPremium());
        semperBillingAdapter.tearDown();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter gets the first chance at the result, because the billing flow returns
        // through this activity. Only results it does not handle reach the superclass.
        if (semperBillingAdapter.handleActivityResult(requestCode, resultCode, data)) {
            // all handled
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionLost(ProductID wantedToBuy) {
        // Keeps the product the adapter was buying, switches back to the loading view and
        // refreshes billing. A later successful onInitFinished then resumes the purchase through
        // handlePurchase.
        LOG.w("onConnectionLost()");
        PaymentEventAnalytics.get().onConnectionLost(wantedToBuy);

        this.wantedToBuy = wantedToBuy;
        content.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        semperBillingAdapter.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.v("onCreate()");
        this.setContentView(R.layout.activity_payment_b_dialog);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_payment_b_actionbar, R.string.payment_b_activity_title);

        // Auto mode with this activity as listener means the adapter reports through
        // onInitFinished and onProductsFetched. It and the countdown must exist before findViews,
        // which binds the countdown and wires handlers that use the adapter.
        semperBillingAdapter = new SemperBillingAdapter(this, SemperBillingAdapter.InitMode.Auto, this);
        paymentCountdown = new PaymentCountdown();

        findViews();
        checkReasonHint();

        NotificationService.checkForNotifications(getApplicationContext(), PaymentActivity_C.class);
    }

    @Override
    public void onInitFinished(boolean isSuccess) {
        // On success it enables the button, stores purchases, redraws the UI, and then either
        // resumes a pending purchase or checks whether the user is already premium.
        if (isSuccess) {
            LOG.i("onInitFinished() - " + isSuccess);
            purchaseButton.setEnabled(true);
            semperBillingAdapter.storePurchases();
            updateUi();

            if (wantedToBuy != null) {
                handlePurchase();
            } else {
                LOG.i("wantedToBuy == null");
                checkPremium();
            }

        } else {
            // A failed init is reported, shown to the user as a toast, and closes the screen,
            // because no purchase is possible without billing.
            ExceptionHandler.logAndSendException(new Exception("billing init failed"));
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.v("onPause()");
    }

    @Override
    public void onProductsFetched(boolean isSuccess) {
        // A failed fetch is only logged to analytics; the loading view stays visible until a later
        // successful fetch or init calls updateUi.
        if (isSuccess) {
            LOG.v("onProductsFetched( isSuccess == true), calling updateUi()");
            updateUi();

        } else {
            LOG.w("onProductsFetched( isSuccess == false)");
            PaymentEventAnalytics.get().logProductFetchFail();
        }
    }

    @Override
    public void onPurchaseAlreadyOwned(ProductID id) {
        // The user is treated as premium already, so the screen closes after the state is
        // reported.
        LOG.i("onPurchaseAlreadyOwned for " + id);
        resetLastPurchase();
        PaymentEventAnalytics.get().onPurchaseAlreadyOwned(id);

        ExceptionHandler.logAndSendException(new IllegalStateException("User already owns: " + id));
        finish();
    }

    @Override
    public void onPurchaseCanceled(ProductID id) {
        // Cancelling keeps the screen open, and the reset pending state lets the next tap start a
        // fresh purchase.
        LOG.i("onPurchaseCanceled for " + id);
        resetLastPurchase();
        PaymentEventAnalytics.get().onPurchaseCancelled(id);
        new PurchaseCancelledEvent(id.getProductId()).send();

    }

    @Override
    public void onPurchaseFinished(ProductID id, boolean isSuccess, Purchase purchase) {
        LOG.i("onPurchaseFinished for id: " + id + ", was success == " + isSuccess);
        resetLastPurchase();

        // The purchase is persisted locally, reported with the adapter's price, and a server sync
        // is scheduled before the screen closes; a success flag with a null purchase takes the
        // failure branch.
        if (isSuccess && purchase != null) {
            LOG.i("onPurchaseFinished");

            GooglePurchase googlePurchase = new GooglePurchase(purchase);
            GooglePurchaseDao.store(googlePurchase);
            new PurchaseEvent(googlePurchase, semperBillingAdapter.getPriceDecimal()).send();
            UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());

            finish();
        } else {
            // On failure the screen stays open with an error toast, so the user can try again.
            ExceptionHandler.logAndSendException(new Exception("id: " + id + " | isSuccess: " + isSuccess + " | purchase: " + purchase));
            new PurchaseFailedEvent().send();
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.v("onResume()");

        // Runs on every return to the screen, so a premium state reached elsewhere, for example
        // after the billing flow, closes it.
        checkPremium();
    }



}
