/*
 * Single-offer premium purchase screen whose title and description come from a PaymentStrategy the
 * caller passes through startFor(). onCreate bails out when offline or when the strategy is
 * missing or NONE. Otherwise it builds a SemperBillingAdapter that calls back into this activity.
 * A successful billing init enables the purchase button and either retries a remembered product or
 * closes the screen for an already-premium user. wantedToBuy and failureCount carry a pending
 * purchase across connection losses, and every exit goes through finish(), which posts the finish
 * event and tears down billing.
 */
package co.syvizo.m.payment.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import co.syvizo.m.payment.dialogs.strategy.PaymentStrategy;
import co.syvizo.m.payment.events.PaymentEventAnalytics;
import co.syvizo.m.payment.events.PaymentFinishEvent;
import co.syvizo.m.payment.events.PurchaseCancelledEvent;
import co.syvizo.m.payment.events.PurchaseEvent;
import co.syvizo.m.payment.events.PurchaseFailedEvent;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.util.PaymentContentStringCreator;
import co.syvizo.m.payment.util.PaymentParentsPayLink;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;

public class DedicatedPaymentDialogActivity extends UybAppCompatActivity implements SemperBillingAdapter.OnProductsFetchedListener, OnPurchaseFinishedListener {

    private static final LLog LOG = LLogImpl.getLogger(DedicatedPaymentDialogActivity.class, true);

    /**
     * Supplies the title text, title color and description text. It is set once in onCreate and
     * read again on every updateUi().
     */
    private PaymentDialogSourceStrategy sourceStrategy;
    private SemperBillingAdapter semperBillingAdapter;
    private PaymentCountDownView countdownView;
    private PaymentCountdown paymentCountdown;

    private static final String EXTRA_STRATEGY = "EXTRA_STRATEGY";

    private View progress;
    private View content;

    private TextView title;
    private TextView description;
    private View parentsLink;
    private View moreBtn;
    private View laterBtn;
    private View purchaseBtn;
    /**
     * Product of the purchase in progress; null means there is none. It is set on the first
     * attempt or by onConnectionLost so the purchase can be retried after a billing refresh. Every
     * purchase outcome callback clears it.
     */
    private ProductID wantedToBuy;
    /**
     * Number of repeat attempts for the same pending product; it is reset together with
     * wantedToBuy.
     */
    private int failureCount;
    /**
     * Set when the user moves on to the general payment dialog, so finish() skips the finish event
     * for that hand-over.
     */
    private boolean moreBtnClicked;

    public DedicatedPaymentDialogActivity() {
        super(DedicatedPaymentDialogActivity.class.getSimpleName(), ActivityIdentifier.PAYMENT_DIALOG_ACTIVITY_DEDICATED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_dedicated);

        UybNetworkState networkState = UybNetworkState.getConnectionType(this);
        // When offline the activity leaves before the billing adapter exists, which is why
        // finish() checks the adapter for null.
        if (!networkState.isOnline()) {
            ToastCreator.showLongToast(this, R.string.class_mates_loading_error_sub);
            this.finish();
            return;
        }

        Intent starter = getIntent();
        if (!starter.hasExtra(EXTRA_STRATEGY)) {
            logFailureAndFinish(new IllegalArgumentException(DedicatedPaymentDialogActivity.class.getSimpleName() + " started without strategy!"));
            return;
        }

        // The default 0 is not used here because hasExtra was checked above. The stored id is the
        // one startFor() wrote with getId().
        PaymentStrategy paymentStrategy = PaymentStrategy.fromId(starter.getIntExtra(EXTRA_STRATEGY, 0));
        sourceStrategy = paymentStrategy.getStrategy();

        if (sourceStrategy == null || paymentStrategy == PaymentStrategy.NONE) {
            logFailureAndFinish(new IllegalArgumentException(DedicatedPaymentDialogActivity.class.getSimpleName() + " started with sourceStrategy = '" + sourceStrategy + "' and strategyValue = '" + paymentStrategy.name() + "'!"));
            return;
        }

        // This activity is passed as the listener for the adapter's init, product and purchase
        // callbacks.
        semperBillingAdapter = new SemperBillingAdapter(this, SemperBillingAdapter.InitMode.Auto, this);
        paymentCountdown = new PaymentCountdown();

        findViews();
        initFromStrategy();
        // Binding needs the countdown created and the views found first. initFromStrategy also
        // relies on sourceStrategy, which was set above.
        countdownView.bind(paymentCountdown);

        NotificationService.checkForNotifications(getApplicationContext(), PaymentActivity_C.class);

        // AB Tests
        new PaymentABTestEvent_Seen(this).send();
    }

    private void initFromStrategy() {
        LOG.v("initFromStrategy()");
        title.setText(sourceStrategy.getTitleText(this));
        title.setTextColor(ContextCompat.getColor(this, sourceStrategy.getTitleColorResId()));
    }

    private void findViews() {
        LOG.v("findViews()");

        progress = findViewById(R.id.premium_dialog_dedicated_progress);
        content = findViewById(R.id.premium_dialog_content);

        title = (TextView) findViewById(R.id.premium_dialog_title);
        description = (TextView) findViewById(R.id.premium_dialog_discount);
        countdownView = (PaymentCountDownView) findViewById(R.id.premium_dialog_countdown);
        parentsLink = findViewById(R.id.premium_dialog_parent_link);
        moreBtn = findViewById(R.id.premium_dialog_more);
        purchaseBtn = findViewById(R.id.premium_dialog_dedicated_button_purchase);
        laterBtn = findViewById(R.id.premium_dialog_dedicated_button_later);

        // Stays disabled until billing initialization succeeds in onInitFinished.
        purchaseBtn.setEnabled(false);

        purchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("purchaseButton.click()");
                PaymentEventAnalytics.get().logPurchaseClick();
                handlePurchase();

                // AB Tests
                new PaymentABTestEvent_PurchaseClicked(DedicatedPaymentDialogActivity.this).send();
            }
        });

        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("laterButton.click()");
                PaymentEventAnalytics.get().logLaterClick();
                DedicatedPaymentDialogActivity.this.finish();
            }
        });

        parentsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("paylink.onClick()");
                PaymentEventAnalytics.get().logParentsLinkClick();
                handleParentsPayLinkClick();
            }
        });

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreBtnClicked = true;
                // Opens the general dialog and closes this one. moreBtnClicked is set first so
                // finish() knows not to post the finish event.
                PaymentDialogActivity.show(DedicatedPaymentDialogActivity.this);
                DedicatedPaymentDialogActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.v("onActivityResult()");

        // Results go to the billing adapter first; only results it does not handle reach the
        // default handling.
        boolean passedToHelper = semperBillingAdapter.handleActivityResult(requestCode, resultCode, data);
        if (!passedToHelper)
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        LOG.v("finish()");

        // Posts whether the user ended up premium, except when handing over to the general dialog.
        if (!moreBtnClicked)
            PaymentFinishEvent.post(Payment.isPremium());

        // The adapter is null when onCreate finished early, either offline or with a bad strategy.
        if (semperBillingAdapter != null)
            semperBillingAdapter.tearDown();

        super.finish();
    }

    @Override
    public void onInitFinished(boolean isSuccess) {
        LOG.v("onInitFinished()");
        if (isSuccess) {
            updateUi();

            purchaseBtn.setEnabled(true);
            // A product remembered from a lost connection is bought right away after re-init.
            // Otherwise checkPremium may close the screen for an already-premium user.
            if (wantedToBuy != null) {
                handlePurchase();
            } else {
                LOG.i("wantedToBuy == null");
                checkPremium();
            }
        } else {
            ExceptionHandler.logAndSendException(new Exception("billing init failed"));
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
            // An init failure is reported, and the screen closes after a toast.
            this.finish();
        }
    }

    private void updateUi() {
        LOG.v("updateUi()");
        // Without product info the spinner stays visible; onProductsFetched calls this again once
        // products arrive.
        if (semperBillingAdapter.hasProductInfo()) {
            progress.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

            PaymentContentStringCreator creator = new PaymentContentStringCreator(this, semperBillingAdapter);
            // A running countdown shows the discount wording, and any other state shows the normal
            // wording. Both are built around the strategy's description.
            if (paymentCountdown.getCountdownState().equals(PaymentCountdown.State.Running)) {

                description.setText(creator.getDiscountDescription(sourceStrategy.getContentDescription(this)));
            } else {
                description.setText(creator.getNormalDescription(sourceStrategy.getContentDescription(this)));
            }

        } else {
            progress.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProductsFetched(boolean isSuccess) {
        if (isSuccess) {
            LOG.v("onProductsFetched( isSuccess == true), calling updateUi()");
            updateUi();
        } else {
            LOG.w("onProductsFetched( isSuccess == false)");
            PaymentEventAnalytics.get().logProductFetchFail();
        }
    }

    private void handlePurchase() {
        LOG.d("handlePurchase()");

        // First attempt: an expired countdown buys the full-price 12-month product, and any other
        // state buys the discounted one.
        if (wantedToBuy == null) {
            if (paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
                wantedToBuy = ProductID.SEMPER_PREMIUM_12MONTH;
            } else {
                wantedToBuy = ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH;
            }
        } else {
            LOG.d("User has already clicked purchase, will use old item: " + wantedToBuy);

            // This is a repeat attempt for the same product, for example after onConnectionLost.
            // Successive repeats raise failureCount to 1, 2 and 3, and the third one reports the
            // error and finishes the screen.
            failureCount++;
            if (failureCount >= 3) {
                ExceptionHandler.logAndSendException(new IllegalStateException("User clicked purchase, but more than 2 failurs. Will finish."));

                this.finish();
            }
        }


        // Without an initialized adapter the purchase waits for a refresh. If that leads to a
        // successful onInitFinished, the kept wantedToBuy is purchased there.
        if (semperBillingAdapter.isInitialized()) {
            LOG.i("start purchase for: " + wantedToBuy);
            semperBillingAdapter.purchase(this, wantedToBuy, this);
        } else {
            LOG.w("semperBillingAdapter not initalized, will refresh first");
            semperBillingAdapter.refresh();
        }
    }

    private void handleParentsPayLinkClick() {
        LOG.v("handleParentsPayLinkClick");
        // Details are looked up for the current countdown state and passed to the pay-link
        // handler.
        ProductDetails productDetails = semperBillingAdapter.tryGetProductDetails(paymentCountdown.getCountdownState());
        new PaymentParentsPayLink().handleClickFor(this, productDetails);
        new PaymentABTestEvent_ParentsClicked(this).send();
    }

    private void checkPremium() {
        LOG.v("checkPremium()");

        // Closes only when premium is confirmed and billing is ready; development devices keep the
        // screen open and show a toast instead.
        if (Payment.isPremium() && semperBillingAdapter.isInitialized()) {
            LOG.i("User is premium now.");

            if (!DeviceController.isDevelopmentDevice(this)) {
                this.finish();
            } else {
                ToastCreator.showShortToast(this, "detected dev device, will not finish even though premium detected");
            }
        } else {
            if (!semperBillingAdapter.isInitialized()) {
                LOG.d("checkPremium() == false because semperBillingAdapter.isInitialized() == false");
            } else {
                LOG.d("checkPremium() == false because Payment.isPremium() == false");
            }
        }
    }

    @Override
    public void onConnectionLost(ProductID wantedToBuy) {
        LOG.w("onConnectionLost()");
        PaymentEventAnalytics.get().onConnectionLost(wantedToBuy);
        // Stored so that onInitFinished can resume the purchase after the refresh. The spinner
        // replaces the content in the meantime.
        this.wantedToBuy = wantedToBuy;

        content.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        semperBillingAdapter.refresh();
    }

    @Override
    public void onPurchaseCanceled(ProductID id) {
        LOG.i("onPurchaseCanceled for " + id);
        // A cancel clears the pending purchase, so the next click chooses the product anew with
        // failureCount at 0.
        resetLastPurchase();

        PaymentEventAnalytics.get().onPurchaseCancelled(id);
        new PurchaseCancelledEvent(id.getProductId()).send();
    }

    @Override
    public void onPurchaseAlreadyOwned(ProductID id) {
        LOG.i("onPurchaseAlreadyOwned for " + id);
        resetLastPurchase();

        PaymentEventAnalytics.get().onPurchaseAlreadyOwned(id);

        // An already-owned product is reported as unexpected, and the screen closes.
        ExceptionHandler.logAndSendException(new IllegalStateException("User already owns: " + id));

        this.finish();
    }

    private void resetLastPurchase() {
        LOG.v("resetLastPurchase()");
        wantedToBuy = null;
        failureCount = 0;
    }

    @Override
    public void onPurchaseFinished(ProductID id, boolean isSuccess, Purchase purchase) {
        LOG.i("onPurchaseFinished for id: " + id + ", was success == " + isSuccess);
        // Every outcome clears the pending purchase before anything else.
        resetLastPurchase();

        if (isSuccess && purchase != null) {
            LOG.i("onPurchaseFinished");
            // AB Tests
            new PaymentABTestEvent_Purchased(this).send();

            // Stores the purchase locally (upsert by order id), sends the purchase event with the
            // price, schedules a purchase sync request, then closes.
            GooglePurchase googlePurchase = new GooglePurchase(purchase);
            GooglePurchaseDao.store(googlePurchase);
            new PurchaseEvent(googlePurchase, semperBillingAdapter.getPriceDecimal()).send();
            UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());

            this.finish();
        } else {
            ExceptionHandler.logAndSendException(new Exception("id: " + id + " | isSuccess: " + isSuccess + " | purchase: " + purchase));
            new PurchaseFailedEvent().send();
            // On failure the screen stays open, so the purchase button can be used again.
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
        }
    }

    private void logFailureAndFinish(Exception e) {
        ToastCreator.showSomethingWentWrong(this);
        ExceptionHandler.logAndSendException(e);
        this.finish();
    }

    public static void startFor(Context context, PaymentStrategy strategy) {
        Intent intent = new Intent(context, DedicatedPaymentDialogActivity.class);
        intent.putExtra(EXTRA_STRATEGY, strategy.getId());

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Supplies the strategy-specific texts. getTitleColorResId returns a color resource id that is
     * resolved with ContextCompat.getColor.
     */
    public interface PaymentDialogSourceStrategy {

        public String getTitleText(Context context);

        public int getTitleColorResId();

        public String getContentDescription(Context context);

    }

}
