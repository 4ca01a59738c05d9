/*
 * Shows an Android activity, styled as a dialog, that offers a yearly premium purchase when the
 * lock and loading add-ons are gated behind payment. onCreate builds a SemperBillingAdapter in
 * Auto mode with this activity as listener, then binds the views to a PaymentCountdown whose state
 * picks the discounted or the full-price product. The adapter reports back through onInitFinished,
 * onProductsFetched and the purchase callbacks, and updateUi switches between a spinner and the
 * content. The wantedToBuy and failureCount fields carry a pending purchase across a lost billing
 * connection until the adapter is initialized again. Every exit goes through finish, which posts
 * the premium state and tears the adapter down.
 */
package co.syvizo.m.payment.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.OnPurchaseFinishedListener;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.SemperBillingAdapter;
import co.syvizo.m.payment.countdown.PaymentCountDownView;
import co.syvizo.m.payment.countdown.PaymentCountdown;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.events.FreeTrailExpiredDialogEventAnalytics;
import co.syvizo.m.payment.events.PaymentFinishEvent;
import co.syvizo.m.payment.events.PurchaseCancelledEvent;
import co.syvizo.m.payment.events.PurchaseEvent;
import co.syvizo.m.payment.events.PurchaseFailedEvent;
import co.syvizo.m.payment.freetrial.FreeTrial;
import co.syvizo.m.payment.freetrial.FreeTrialStatus;
import co.syvizo.m.payment.freetrial.notifications.get_premium.GetPremiumNotification;
import co.syvizo.m.payment.google.BillingV3Adapter;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.util.PaymentContentStringCreator;
import co.syvizo.m.payment.util.PaymentParentsPayLink;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Implements the adapter's three listener interfaces, so this one instance receives the init,
 * product-fetch and purchase callbacks.
 */
public class FreeTrialLockAndLoadingExpiredDialog extends UybAppCompatActivity implements BillingV3Adapter.OnInitializedListener, OnPurchaseFinishedListener, SemperBillingAdapter.OnProductsFetchedListener {

    private static final LLog LOG = LLogImpl.getLogger(FreeTrialLockAndLoadingExpiredDialog.class, true);

    /**
     * The progress and content views are always toggled as a pair, so exactly one of them is
     * visible.
     */
    private View progress;
    private View content;
    private TextView contentText;
    private View purchaseButton;
    private View delimeter;
    private TextView discountText;
    private TextView pricePerMonthText;
    private TextView priceYearText;
    /**
     * Created only in onCreate when the device is online, and left null otherwise, which is why
     * finish checks it for null.
     */
    private SemperBillingAdapter semperBillingAdapter;
    private PaymentCountdown paymentCountdown;
    /**
     * Null means no purchase is pending. handlePurchase or onConnectionLost set it, and
     * resetLastPurchase clears it.
     */
    private ProductID wantedToBuy;
    /**
     * Counts how often handlePurchase ran again while wantedToBuy was already set. It is reset to
     * zero with wantedToBuy.
     */
    private int failureCount = 0;

    public FreeTrialLockAndLoadingExpiredDialog() {
        super(FreeTrialLockAndLoadingExpiredDialog.class.getSimpleName(), ActivityIdentifier.PAYMENT_DIALOG_ADDON_LOCK_LOAD_EXPIRED);
    }

    private void checkFreeTrial() {
        LOG.v("checkFreeTrial()");
        try {

            FreeTrialStatus status = FreeTrial.getStatusFor(PaymentFeature.ADDON_LOCK_SCREEN);
            // Any status other than Expired replaces the expiry message with the in-trial text. On
            // SQLException the layout's own text stays and the exception is reported.
            if(status.equals(FreeTrialStatus.Expired) == false)  {
                LOG.i("Trial still not expired. Change text to generic one!");
                contentText.setText(R.string.activity_payment_message_in_trial);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Closes the dialog only when the user is premium and the adapter is initialized, so a premium
     * flag read before billing is ready never closes it. Development devices stay open so the
     * screen can still be tested.
     */
    private void checkPremium() {
        LOG.v("checkPremium()");
        if(Payment.isPremium() && this.semperBillingAdapter.isInitialized()) {
            LOG.i("User is premium now.");

            if(DeviceController.isDevelopmentDevice(this) == false) {
                finish();
            } else {
                LOG.w("detected dev device, will not finish even though premium detected");
            }

        } else if(semperBillingAdapter.isInitialized() == false)  {
            LOG.d("checkPremium() == false because semperBillingAdapter.isInitialized() == false");
        } else {
            LOG.d("checkPremium() == false because Payment.isPremium() == false");
        }
    }

    @NonNull
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FreeTrialLockAndLoadingExpiredDialog.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as a service or the application context.
        if (context instanceof Activity == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Must run after paymentCountdown is created, because it binds the countdown view to it and
     * reads its state. The purchase button starts disabled and is enabled only by a successful
     * onInitFinished.
     */
    private void findViews() {
        LOG.v("findViews()");
        progress = findViewById(R.id.activity_payment_progress);
        content = findViewById(R.id.activity_payment_content);
        contentText = (TextView) findViewById(R.id.activity_payment_trial_content);
        PaymentCountDownView countView = (PaymentCountDownView) findViewById(R.id.activity_payment_countdown);
        discountText = (TextView) findViewById(R.id.activity_payment_discount);
        pricePerMonthText = (TextView) findViewById(R.id.activity_payment_pricePerMonth);
        priceYearText = (TextView) findViewById(R.id.activity_payment_priceYear);
        delimeter = findViewById(R.id.activity_payment_deli2);
        View linkBtn = findViewById(R.id.activity_payment_linkBtn);
        purchaseButton = findViewById(R.id.activity_payment_button_purchase);
        View notThanksButton = findViewById(R.id.activity_payment_button_no_thanks);
        purchaseButton.setEnabled(false);

        View promiseView = findViewById(R.id.activity_payment_promise);

        if(DeviceController.isDevelopmentDeviceBuffered()) {
            promiseView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Dev devices only: long press adds a test purchase
                    GooglePurchaseDao.addDevUserPurchase();
                    PaymentPurchaseSyncRequest.schedule();
                    return true;
                }
            });
        }

        notThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("notThanksButton.click()");
                FreeTrailExpiredDialogEventAnalytics.get().logLaterClick();

                // Declining uninstalls both the LOAD and LOCK add-ons before closing, so the
                // locked features are removed rather than left in place.
                AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOAD).baseUninstall();
                AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOCK).baseUninstall();
                finish();
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("purchaseButton.click()");
                FreeTrailExpiredDialogEventAnalytics.get().logPurchaseClick();
                handlePurchase();
            }
        });

        linkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("paylink.onClick()");
                FreeTrailExpiredDialogEventAnalytics.get().logParentsLinkClick();
                handleParentsPayLinkClick();
            }
        });

        countView.bind(paymentCountdown);

        // Hides the discount line up front when the countdown has already run out. updateUi
        // applies the same rule again once prices arrive.
        if(paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
            discountText.setVisibility(View.GONE);
            delimeter.setVisibility(View.GONE);
        }
    }

    private void handleParentsPayLinkClick() {
        LOG.v("handleParentsPayLinkClick");
        // The product details are looked up for the current countdown state, so the parents' pay
        // link refers to the same discounted or full-price product that the purchase button would
        // buy.
        ProductDetails details = this.semperBillingAdapter.tryGetProductDetails(this.paymentCountdown.getCountdownState());
        new PaymentParentsPayLink().handleClickFor(this, details);
    }

    private void handlePurchase() {
        LOG.d("handlePurchase()");

        // On the first click the product follows the countdown. An expired countdown buys
        // SEMPER_PREMIUM_12MONTH, and a running one buys SEMPER_PREMIUM_DISCOUNT_12MONTH.
        if (wantedToBuy == null) {
            if (paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
                wantedToBuy = ProductID.SEMPER_PREMIUM_12MONTH;
            } else {
                wantedToBuy = ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH;
            }
        } else {
            // A call while a product is still pending counts as a failed attempt. For example,
            // after each onConnectionLost, onInitFinished calls here again: the count goes 1, 2,
            // 3, and on 3 the error is reported and the dialog finishes.
            LOG.d("User has already clicked purchase, will use old item: " + this.wantedToBuy);
            this.failureCount++;
            if(this.failureCount >= 3) {
                ExceptionHandler.logAndSendException(new IllegalStateException("User clicked purchase, but more than 2 failurs. Will finish."));
                finish();
            }
        }

        // When billing is not ready, only a refresh is started. wantedToBuy stays set, so
        // onInitFinished can resume the purchase once initialization succeeds.
        if (semperBillingAdapter.isInitialized()) {
            LOG.i("start purchase for: " + this.wantedToBuy);
            semperBillingAdapter.purchase(this, this.wantedToBuy, this);
        } else {
            LOG.w("semperBillingAdapter not initalized, will refresh first");
            semperBillingAdapter.refresh();
        }

    }

    /**
     * Called by every purchase result callback, so the next click picks a product from the current
     * countdown with a zero failure count.
     */
    private void resetLastPurchase() {
        LOG.v("resetLastPurchase()");
        wantedToBuy = null;
        failureCount = 0;
    }

    public static void start(Context context) {
        Intent intent = FreeTrialLockAndLoadingExpiredDialog.createIntent(context);
        context.startActivity(intent);
    }

    private void updateUi() {
        LOG.v("updateUi()");
        // Content appears only once the adapter holds product info. Until then the spinner stays,
        // even after initialization.
        if(this.semperBillingAdapter.hasProductInfo()) {
            progress.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            if(paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
                discountText.setVisibility(View.GONE);
                delimeter.setVisibility(View.GONE);
            } else {
                discountText.setVisibility(View.VISIBLE);
                PaymentContentStringCreator payCreator = new PaymentContentStringCreator(this, this.semperBillingAdapter);
                discountText.setText(payCreator.getDiscountDescription());
                delimeter.setVisibility(View.VISIBLE);
            }
            BigDecimal priceDecimal = this.semperBillingAdapter.getPriceDecimal();

            // With rounding mode 0 (ROUND_UP), the result keeps the scale of priceDecimal and
            // rounds away from zero. For example, 29.99 / 12 = 2.499… becomes 2.50, and a price of
            // 30 with scale 0 gives 2.5, which becomes 3.
            BigDecimal pricePerMonth = priceDecimal.divide(new BigDecimal(12), 0); //maybe a bit cheaty

            // The currency symbol is appended after the number with a space, whatever the locale's
            // usual order.
            String pricePerMonthString = pricePerMonth.toString() +  " " + this.semperBillingAdapter.getCurrencySymbol();


            pricePerMonthText.setText(getString(R.string.activity_payment_price_per_month, pricePerMonthString));
            priceYearText.setText(getString(R.string.activity_payment_year_price_no_subscription, this.semperBillingAdapter.getPrice()));

        }
        else {
            progress.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Posts the premium state on every close, including the offline, cancel and error paths,
        // before the adapter is torn down.
        PaymentFinishEvent.post(Payment.isPremium());

        if(this.semperBillingAdapter != null) {
            this.semperBillingAdapter.tearDown();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing adapter gets the first chance at every activity result. Only results it does
        // not claim reach the superclass.
        boolean handled = semperBillingAdapter.handleActivityResult(requestCode, resultCode, data);
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionLost(ProductID productID) {
        LOG.w("onConnectionLost()");
        FreeTrailExpiredDialogEventAnalytics.get().onConnectionLost(productID);

        // remember the product so the purchase is retried once billing is initialized again
        this.wantedToBuy = productID;
        content.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        semperBillingAdapter.refresh();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.v("onCreate()");
        // Without a connection, no layout or adapter is created. A toast is shown and the activity
        // finishes at once.
        if(UybNetworkState.getConnectionType(this).isOnline()) {
            setContentView(R.layout.activity_payment_trial_lock_load_expired);
            GetPremiumNotification.cancel(this);
            ActionBarUtils.setActionBarTitle(this, R.id.activity_payment_actionbar, R.string.premium_dialog_title);

            // The adapter and countdown are created before findViews, which uses paymentCountdown.
            // checkFreeTrial runs last because it writes to contentText.
            semperBillingAdapter = new SemperBillingAdapter(this, SemperBillingAdapter.InitMode.Auto, this);
            paymentCountdown = new PaymentCountdown();
            findViews();
            checkFreeTrial();
        } else {
            ToastCreator.showLongToast(this, R.string.class_mates_loading_error_sub);
            finish();
        }
    }

    /**
     * On success, the button is enabled, purchases are stored, and the UI is refreshed. Then
     * either the pending purchase is resumed or, with nothing pending, the premium check may close
     * the dialog. On failure, the error is reported, a toast is shown and the dialog closes.
     */
    @Override
    public void onInitFinished(boolean isSuccess) {
        // billing is initialized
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

        }
        // billing failed to initialize
        else {
            ExceptionHandler.logAndSendException(new Exception("billing init failed"));
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Only logs. No purchase or billing state is saved or released on pause.
        super.onPause();
        LOG.v("onPause()");
    }

    @Override
    public void onProductsFetched(boolean isSuccess) {
        if(isSuccess) {
            LOG.v("onProductsFetched( isSuccess == true), calling updateUi()");
            updateUi();
        } else {
            LOG.w("onProductsFetched( isSuccess == false)");
            FreeTrailExpiredDialogEventAnalytics.get().logProductFetchFail();
        }

    }

    @Override
    public void onPurchaseAlreadyOwned(ProductID wantedToBuy) {
        LOG.i("onPurchaseAlreadyOwned for " + wantedToBuy);
        resetLastPurchase();
        FreeTrailExpiredDialogEventAnalytics.get().onPurchaseAlreadyOwned(wantedToBuy);
        ExceptionHandler.logAndSendException(new IllegalStateException("User already owns: " + wantedToBuy));
        finish();
    }

    @Override
    public void onPurchaseCanceled(ProductID wantedToBuy) {
        LOG.i("onPurchaseCanceled for " + wantedToBuy);
        resetLastPurchase();
        FreeTrailExpiredDialogEventAnalytics.get().onPurchaseCancelled(wantedToBuy);
        new PurchaseCancelledEvent(wantedToBuy.getProductId()).send();
        // was canceled by user, just don't do anything. push option should be there to buy if he wants to
    }

    @Override
    public void onPurchaseFinished(ProductID wantedToBuy, boolean isSuccess, Purchase purchase) {
        LOG.i("onPurchaseFinished for id: " + wantedToBuy + ", was success == " + isSuccess);
        resetLastPurchase();

        // Success needs both the flag and a non-null purchase. The purchase is stored locally, an
        // event with the adapter's price is sent, and a server sync is scheduled before closing.
        if (isSuccess == true && purchase != null) {
            LOG.i("onPurchaseFinished");

            GooglePurchase googlePurchase = new GooglePurchase(purchase);
            GooglePurchaseDao.store(googlePurchase);

            new PurchaseEvent(googlePurchase, this.semperBillingAdapter.getPriceDecimal()).send();
            UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());
            finish();
        } else {
            ExceptionHandler.logAndSendException(new Exception("id: " + wantedToBuy + " | isSuccess: " + isSuccess + " | purchase: " + purchase));
            new PurchaseFailedEvent().send();
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.v("onResume()");
        checkPremium();

    }
}
