/*
 * Shows a premium-purchase screen, but only when the device is online. When offline it shows a
 * toast and finishes at once, leaving the billing adapter and countdown null. When online it
 * creates the billing adapter and discount countdown, keeps the purchase button disabled until
 * billing initialization succeeds, and swaps a progress view for the price and discount content
 * once product info exists. A purchase click fixes the product to buy in wantedToBuy, then either
 * starts the purchase or refreshes the adapter; onInitFinished picks a pending purchase back up.
 * Purchase callbacks clear or keep that pending state, store successful purchases and schedule a
 * sync, while finish() posts the premium state and tears the adapter down.
 */
package co.syvizo.m.payment.dialogs;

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
import co.syvizo.m.ab_testing.payment.events.PaymentABTestEvent_ParentsClicked;
import co.syvizo.m.ab_testing.payment.events.PaymentABTestEvent_PurchaseClicked;
import co.syvizo.m.ab_testing.payment.events.PaymentABTestEvent_Purchased;
import co.syvizo.m.ab_testing.payment.events.PaymentABTestEvent_Seen;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.NotificationService;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.OnPurchaseFinishedListener;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentActivity_C;
import co.syvizo.m.payment.SemperBillingAdapter;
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
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;

/**
 * Dialog Activity that tries to get user to purchase premium
 */
public class PaymentDialogActivity extends UybAppCompatActivity
        implements BillingV3Adapter.OnInitializedListener,
        OnPurchaseFinishedListener, SemperBillingAdapter.OnProductsFetchedListener {
    private static final LLog LOG = LLogImpl.getLogger(PaymentDialogActivity.class, true);

    /**
     * Its state chooses the product and the text: Expired means the full-price product and no
     * discount line, any other state means the discounted product.
     */
    private PaymentCountdown paymentCountdown;
    private SemperBillingAdapter semperBillingAdapter;

    private TextView discountText;
    private TextView priceText;

    private View delimeter;

    private View purchaseButton;

    private View progress;
    private ScrollView content;
    /**
     * Product of the purchase attempt in progress, or null when none is pending. It survives an
     * adapter refresh so onInitFinished can retry the same item, and is cleared only by
     * resetLastPurchase.
     */
    private ProductID wantedToBuy;
    /**
     * Counts purchase clicks made while wantedToBuy was still set from an earlier click. It
     * returns to 0 together with wantedToBuy.
     */
    private int failureCount = 0;


    public PaymentDialogActivity() {
        super(PaymentDialogActivity.class.getSimpleName(), ActivityIdentifier.PAYMENT_DIALOG_ADDON_LOCK_LOAD_EXPIRED);
    }


    // ########################## Init ##########################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.v("onCreate()");


        setContentView(R.layout.activity_payment_dialog);

        // Everything below depends on this check, since finish() and the view handlers expect the
        // adapter and countdown to exist only on the online path.
        if (UybNetworkState.getConnectionType(this).isOnline()) {
            // The activity itself is handed to the adapter, and its listener callbacks
            // (onInitFinished, onProductsFetched) drive the button state and the UI.
            semperBillingAdapter = new SemperBillingAdapter(this, SemperBillingAdapter.InitMode.Auto, this);
            paymentCountdown = new PaymentCountdown();

            // Must run after paymentCountdown is created, because findViews binds the countdown
            // view to it and reads its state.
            this.findViews();

            NotificationService.checkForNotifications(this.getApplicationContext(), PaymentActivity_C.class);

            // MARK: AB Test
            new PaymentABTestEvent_Seen(this).send();
        }
        else {
            ToastCreator.showLongToast(this, R.string.class_mates_loading_error_sub);
            this.finish();
        }
    }

    protected void onResume() {
        super.onResume();
        LOG.v("onResume()");
        // Runs on every resume, so returning to the dialog after becoming premium closes it,
        // except on development devices.
        checkPremium();
    }

    private void findViews() {
        LOG.v("findViews()");
        progress = this.findViewById(R.id.premium_dialog_progress);
        content = (ScrollView) this.findViewById(R.id.premium_dialog_content);


        PaymentCountDownView countdown = (PaymentCountDownView) this.findViewById(R.id.premium_dialog_countdown);

        discountText = (TextView) this.findViewById(R.id.premium_dialog_discount);
        priceText = (TextView) this.findViewById(R.id.premium_dialog_price);

        delimeter = findViewById(R.id.premium_dialog_deli2);
        View parentLinkView = this.findViewById(R.id.premium_dialog_parent_link);
        purchaseButton = this.findViewById(R.id.premium_dialog_button_purchase);
        View laterButton = this.findViewById(R.id.premium_dialog_button_later);

        // Enabled only in onInitFinished(true), so a purchase cannot start before billing is
        // ready.
        purchaseButton.setEnabled(false);

        View promiseView = findViewById(R.id.premium_dialog_promise);

        // Development devices get a hidden long-press that records a local purchase and then
        // schedules the sync request that uploads it.
        if (DeviceController.isDevelopmentDeviceBuffered()) {
            // Activate add Purchase on long click
            promiseView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    GooglePurchaseDao.addDevUserPurchase();
                    PaymentPurchaseSyncRequest.schedule();
                    return true;
                }
            });
        }




        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("laterButton.click()");
                PaymentEventAnalytics.get().logLaterClick();
                PaymentDialogActivity.this.finish();
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("purchaseButton.click()");
                PaymentEventAnalytics.get().logPurchaseClick();
                new PaymentABTestEvent_PurchaseClicked(PaymentDialogActivity.this).send();
                handlePurchase();
            }
        });

        parentLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("paylink.onClick()");
                PaymentEventAnalytics.get().logParentsLinkClick();
                handleParentsPayLinkClick();
            }

        });

        // Binding happens before the state check below, so the initial layout already matches the
        // countdown.
        countdown.bind(paymentCountdown);

        // Hides the discount early; updateUi repeats this decision once product info has arrived.
        if (paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
            discountText.setVisibility(View.GONE);
            delimeter.setVisibility(View.GONE);
        }


    }



    // ########################## UI ##########################

    private void updateUi() {
        LOG.v("updateUi()");
        // Without product info only the progress view shows; content appears after init or a
        // product fetch calls this again.
        if (semperBillingAdapter.hasProductInfo() == true) {
            progress.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);


            if (paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
                discountText.setVisibility(View.GONE);
                delimeter.setVisibility(View.GONE);
            }
            else {
                discountText.setVisibility(View.VISIBLE);


                PaymentContentStringCreator creator = new PaymentContentStringCreator(this, semperBillingAdapter);
                discountText.setText(creator.getDiscountDescription());
                delimeter.setVisibility(View.VISIBLE);
            }

            // The adapter's price string is inserted into the 12-month price text resource.
            priceText.setText(this.getString(R.string.premium_12_month_price, semperBillingAdapter.getPrice()));
        }
        else {
            progress.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    // ########################## Display ##########################

    /**
     * Static caller, to show dialog from outside
     */
    static void show(Context context) {
        context.startActivity(createIntent(context));
    }

    static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PaymentDialogActivity.class);
        // Contexts that are not activities, such as the application context PaymentDialogShower
        // passes, need FLAG_ACTIVITY_NEW_TASK; Android rejects startActivity from them without it.
        if (context instanceof Activity) {
            // Leave it like it is
        }
        else {
            // Starting from a non-activity context needs a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    private void handleParentsPayLinkClick() {
        LOG.v("handleParentsPayLinkClick");

        // Product details depend on the countdown state, so the parents link matches the
        // discounted or full-price offer shown.
        ProductDetails productDetails = semperBillingAdapter.tryGetProductDetails(paymentCountdown.getCountdownState());
        new PaymentParentsPayLink().handleClickFor(this, productDetails);

        new PaymentABTestEvent_ParentsClicked(this).send();
    }


    // ########################## Purchase ##########################

    private void handlePurchase() {
        LOG.d("handlePurchase()");

        // The first click picks the product from the countdown: Expired gives
        // SEMPER_PREMIUM_12MONTH, anything else SEMPER_PREMIUM_DISCOUNT_12MONTH. Later clicks
        // reuse that choice until a callback resets it.
        if (wantedToBuy == null) {
            if (paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
                wantedToBuy = ProductID.SEMPER_PREMIUM_12MONTH;
            }
            else {
                wantedToBuy = ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH;
            }
        }
        else {
            LOG.d("User has already clicked purchase, will use old item: " + wantedToBuy);

            // Example: the first click sets wantedToBuy with the count at 0, and the next clicks
            // raise it to 1, 2, then 3. At 3 the exception is reported and the activity finishes.
            failureCount++;
            if (failureCount >= 3) {
                ExceptionHandler.logAndSendException(new IllegalStateException("User clicked purchase, but more than 2 failurs. Will finish."));
                this.finish();
            }
        }

        // When not initialized, refresh() leads to onInitFinished, which calls this method again
        // because wantedToBuy is set; that second call also raises failureCount.
        if (semperBillingAdapter.isInitialized() == true) {
            LOG.i("start purchase for: " + wantedToBuy);
            semperBillingAdapter.purchase(this, wantedToBuy, this);
        }
        else {
            LOG.w("semperBillingAdapter not initalized, will refresh first");
            semperBillingAdapter.refresh();
        }
    }

    private void checkPremium() {
        LOG.v("checkPremium()");

        // Premium is trusted only after the adapter has initialized; otherwise the dialog stays
        // open and only the reason is logged.
        if (Payment.isPremium() && semperBillingAdapter.isInitialized()) {
            LOG.i("User is premium now.");

            if (DeviceController.isDevelopmentDevice(this)) {
                LOG.w("detected dev device, will not finish even though premium detected");
            }
            else {
                finish();
            }

        }
        else {
            if (!semperBillingAdapter.isInitialized()) {
                LOG.d("checkPremium() == false because semperBillingAdapter.isInitialized() == false");
            }
            else {
                LOG.d("checkPremium() == false because Payment.isPremium() == false");
            }

        }
    }

    private void resetLastPurchase() {
        LOG.v("resetLastPurchase()");
        // Clearing both values makes the next click choose a product again from the current
        // countdown state.
        wantedToBuy = null;
        failureCount = 0;
    }












    // ########################## Events ################ #########

    @Override
    public void onPurchaseAlreadyOwned(ProductID id) {
        // Owning the product already is reported as an exception, and the dialog closes.
        LOG.i("onPurchaseAlreadyOwned for " + id);
        resetLastPurchase();
        PaymentEventAnalytics.get().onPurchaseAlreadyOwned(id);
        ExceptionHandler.logAndSendException(new IllegalStateException("User already owns: " + id));
        this.finish();
    }

    @Override
    public void onPurchaseFinished(ProductID id, boolean isSuccess, Purchase purchase) {
        LOG.i("onPurchaseFinished for id: " + id + ", was success == " + isSuccess);
        // Reset comes first, so both success and failure leave no pending attempt.
        resetLastPurchase();

        if (isSuccess && purchase != null) {
            LOG.i("onPurchaseFinished");
            new PaymentABTestEvent_Purchased(this).send();

            // The purchase is stored locally before the event and the sync request, so the sync
            // has a record to send.
            GooglePurchase newPurchase = new GooglePurchase(purchase);
            GooglePurchaseDao.store(newPurchase);

            new PurchaseEvent(newPurchase, semperBillingAdapter.getPriceDecimal()).send();
            UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());

            this.finish();
        }
        else {
            // On failure the dialog stays open, so the user can try again from a fresh selection.
            ExceptionHandler.logAndSendException(new Exception("id: " + id + " | isSuccess: " + isSuccess + " | purchase: " + purchase));
            new PurchaseFailedEvent().send();
            Toast.makeText(this, this.getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPurchaseCanceled(ProductID id) {
        LOG.i("onPurchaseCanceled for " + id);
        resetLastPurchase();
        PaymentEventAnalytics.get().onPurchaseCancelled(id);
        // Cancelling only clears state and logs; the dialog stays open.
        new PurchaseCancelledEvent(id.getProductId()).send();
    }




    @Override
    public void onConnectionLost(ProductID wantedToBuy) {
        LOG.w("onConnectionLost()");
        PaymentEventAnalytics.get().onConnectionLost(wantedToBuy);

        // Keeps the adapter's product so the purchase resumes after the refresh triggered below.
        this.wantedToBuy = wantedToBuy;

        // Shows the progress view until re-initialization calls updateUi.
        content.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        semperBillingAdapter.refresh();
    }

    @Override
    public void onInitFinished(boolean isSuccess) {
        if (isSuccess == true) {
            LOG.i("onInitFinished() - true");
            purchaseButton.setEnabled(true);
            // Stores purchases the adapter already knows about before the premium check below
            // looks at Payment.isPremium().
            semperBillingAdapter.storePurchases();
            updateUi();


            // A pending product means a click or lost connection happened before init finished, so
            // the purchase continues automatically.
            if (wantedToBuy != null) {
                handlePurchase();
            }
            else {
                LOG.i("wantedToBuy == null");
                checkPremium();
            }
        }
        else {
            // Without billing, the dialog cannot sell anything, so it reports the error and
            // closes.
            ExceptionHandler.logAndSendException(new Exception("billing init failed"));
            Toast.makeText(this, this.getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    @Override
    public void onProductsFetched(boolean isSuccess) {
        if (isSuccess == true) {
            LOG.v("onProductsFetched( isSuccess == true), calling updateUi()");
            updateUi();
        }
        else {
            LOG.w("onProductsFetched( isSuccess == false)");
            PaymentEventAnalytics.get().logProductFetchFail();
        }
    }


    // ########################## Lifecycle ##########################

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The billing adapter gets first chance at every activity result; only results it does not
        // handle go to the superclass.
        if (semperBillingAdapter.handleActivityResult(requestCode, resultCode, data)) {
            // The SemperBillingAdapter has handled this
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.v("onPause()");

    }

    @Override
    public void finish() {
        // Posted on every close, including the offline path, carrying whether the user is premium
        // at that moment.
        PaymentFinishEvent.post(Payment.isPremium());

        // Null when onCreate took the offline path.
        if (semperBillingAdapter != null) {
            semperBillingAdapter.tearDown();
        }

        super.finish();
    }

}
