/*
 * Shows a dedicated premium purchase dialog whose title and base text come from a
 * PaymentDialogSourceStrategy, chosen by the integer id that startFor puts in the intent. onCreate
 * finishes at once when offline or when the id maps to no usable strategy. Otherwise it builds a
 * SemperBillingAdapter with this activity as listener, binds the countdown view and triggers the
 * countdown notification service. The adapter then calls back: onInitFinished enables buying and
 * either resumes a pending purchase or checks for premium, onProductsFetched redraws the prices,
 * and the purchase callbacks record or reset the attempt. wantedToBuy and failureCount carry a
 * pending attempt across connection losses and repeated clicks.
 */
package co.syvizo.m.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.countdown.PaymentCountDownNotificationService;
import co.syvizo.m.payment.countdown.PaymentCountDownView;
import co.syvizo.m.payment.countdown.PaymentCountdown;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.events.PaymentEvent;
import co.syvizo.m.payment.events.PaymentFinishEvent;
import co.syvizo.m.payment.events.PurchaseCancelledEvent;
import co.syvizo.m.payment.events.PurchaseEvent;
import co.syvizo.m.payment.events.PurchaseFailedEvent;
import co.syvizo.m.payment.payment_dialog_strategy.PaymentStrategy;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.util.PaymentContentStringCreator;
import co.syvizo.m.payment.util.PaymentParentsPayLink;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;

public class DedicatedPaymentDialogActivity extends UybActivity implements
        SemperBillingAdapter.OnProductsFetchedListener,
        OnPurchaseFinishedListener {

    private final static LLog LOG = LLogImpl.getLogger(DedicatedPaymentDialogActivity.class, true);
    /**
     * Intent extra key holding the PaymentStrategy id; onCreate checks that it is present before
     * reading it.
     */
    private static final String EXTRA_STRATEGY = "EXTRA_STRATEGY";

    private View progress;
    private View content;

    /** Holds information why this dialog is shown @see {@link co.syvizo.m.payment.DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy} */
    private DedicatedPaymentDialogActivity.PaymentDialogSourceStrategy sourceStrategy;
    private SemperBillingAdapter semperBillingAdapter;
    private PaymentCountDownView countdownView;
    private PaymentCountdown paymentCountdown;

    private TextView title;
    private TextView description;
    private View parentsLink;

    private View purchaseBtn;
    private View laterBtn;
    private View moreBtn;
    /**
     * Set only by the more button, so that finish skips the finish event when handing over to
     * PaymentDialogActivity.
     */
    private boolean moreBtnClicked;

    /**
     * Counts repeated purchase attempts made while a product is already pending; resetLastPurchase
     * sets it back to zero.
     */
    private int failureCount;
    /**
     * Product of the pending attempt. Null means no attempt is in progress; when it is non-null,
     * onInitFinished resumes the purchase.
     */
    private ProductID wantedToBuy;

    public DedicatedPaymentDialogActivity()
    {
        super(ActivityIdentifier.PAYMENT_DIALOG_ACTIVITY_DEDICATED);
    }

    /**
     * Closes the dialog only when the user is premium and the billing adapter has finished
     * initializing. On a development device it shows a toast and stays open instead.
     */
    private void checkPremium()
    {
        LOG.v("checkPremium()");

        if(Payment.isPremium() && semperBillingAdapter.isInitialized())
        {
            LOG.i("User is premium now.");
            if(DeviceController.isDevelopmentDevice(this)) {
                ToastCreator.showShortToast(this, "detected dev device, will not finish even though premium detected");
            } else {
                finish();
            }
        }
        else if(! semperBillingAdapter.isInitialized()) {
            LOG.d("checkPremium() == false because semperBillingAdapter.isInitialized() == false");
        } else {
            LOG.d("checkPremium() == false because Payment.isPremium() == false");
        }
    }

    private void findViews()
    {
        LOG.v("findViews()");

        progress = this.findViewById(R.id.premium_dialog_dedicated_progress);
        content = this.findViewById(R.id.premium_dialog_content);
        this.title = (TextView) this.findViewById(R.id.premium_dialog_title);
        this.description = (TextView) this.findViewById(R.id.premium_dialog_discount);
        this.countdownView = (PaymentCountDownView) this.findViewById(R.id.premium_dialog_countdown);
        this.parentsLink = this.findViewById(R.id.premium_dialog_parent_link);
        this.moreBtn = this.findViewById(R.id.premium_dialog_more);

        this.purchaseBtn = this.findViewById(R.id.premium_dialog_dedicated_button_purchase);
        this.laterBtn = this.findViewById(R.id.premium_dialog_dedicated_button_later);


        // The button stays disabled until onInitFinished reports a successful billing init, so a
        // click cannot start a purchase before then.
        this.purchaseBtn.setEnabled(false);
        this.purchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LOG.d("purchaseButton.click()");
                PaymentEvent.get().logPurchaseClick();
                handlePurchase();
            }
        });
        this.laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LOG.i("laterButton.click()");
                PaymentEvent.get().logLaterClick();
                finish();
            }
        });

        this.parentsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("paylink.onClick()");
                PaymentEvent.get().logParentsLinkClick();
                handleParentsPayLinkClick();
            }
        });

        this.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag has to be set before finish runs, so that finish does not post the
                // payment-finish event for this hand-over.
                moreBtnClicked = true;
                PaymentDialogActivity.show(DedicatedPaymentDialogActivity.this);
                finish();
            }
        });
    }

    private void handleParentsPayLinkClick()
    {
        LOG.v("handleParentsPayLinkClick");
        // Product details are looked up for the current countdown state, and whatever
        // tryGetProductDetails returns is passed on to the parents pay link handler.
        ProductDetails details = semperBillingAdapter.tryGetProductDetails(paymentCountdown.getCountdownState());
        new PaymentParentsPayLink().handleClickFor(this, details);
    }


    /**
     * On the first call it picks the product from the countdown state: Expired gives
     * SEMPER_PREMIUM_12MONTH, and Running or any other state gives the discounted item. Later
     * calls keep that product and count a failure. If billing is not initialized, the adapter is
     * refreshed instead, and onInitFinished calls back here later because wantedToBuy is now set.
     */
    private void handlePurchase() {
        LOG.d("handlePurchase()");

        if(wantedToBuy == null) {
            if (paymentCountdown.getCountdownState() == PaymentCountdown.State.Expired) {
                wantedToBuy = ProductID.SEMPER_PREMIUM_12MONTH;
            } else {
                wantedToBuy = ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH;
            }
        } else {
            LOG.d("User has already clicked purchase, will use old item: " + wantedToBuy);
            failureCount++;

            // Example: the first call sets wantedToBuy, and the next three calls raise
            // failureCount to 1, 2 and 3; the third repeat logs the exception and finishes.
            if(failureCount >= 3) {
                ExceptionHandler.logAndSendException(
                        new IllegalStateException("User clicked purchase, but more than 2 failurs. Will finish."));
                finish();
            }
        }

        if(semperBillingAdapter.isInitialized()) {
            LOG.i("start purchase for: " + wantedToBuy);
            semperBillingAdapter.purchase(this, wantedToBuy, this);
        } else {
            LOG.w("semperBillingAdapter not initalized, will refresh first");
            semperBillingAdapter.refresh();
        }
    }

    private void initFromStrategy()
    {
        LOG.v("initFromStrategy()");

        this.title.setText(sourceStrategy.getTitleText(this));
        this.title.setTextColor(ContextCompat.getColor(this, sourceStrategy.getTitleColorResId()));
    }

    /**
     * Used for start-up errors: it tells the user something went wrong, reports the exception,
     * then closes.
     */
    private void logFailureAndFinish(Exception exception) {
        ToastCreator.showSomethingWentWrong(this);
        ExceptionHandler.logAndSendException(exception);
        finish();
    }

    /**
     * Called from all three purchase result callbacks, so that the next click chooses a product
     * afresh and the failure limit starts over.
     */
    private void resetLastPurchase() {
        LOG.v("resetLastPurchase()");
        this.wantedToBuy = null;
        this.failureCount = 0;
    }

    /**
     * Only the strategy id travels in the intent. NEW_TASK is added when the caller is not an
     * Activity, because Android requires it when an activity is started from another kind of
     * context.
     */
    public static void startFor(Context context, PaymentStrategy paymentStrategy)
    {
        Intent intent = new Intent(context, DedicatedPaymentDialogActivity.class);
        intent.putExtra(EXTRA_STRATEGY, paymentStrategy.getId());
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the spinner until the adapter has product info. After that it shows the content, with
     * the strategy's description wrapped in discount wording while the countdown is Running and in
     * normal wording otherwise.
     */
    private void updateUi()
    {
        LOG.v("updateUi()");

        if(semperBillingAdapter.hasProductInfo()) {
            progress.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

            PaymentContentStringCreator creator = new PaymentContentStringCreator(this, semperBillingAdapter);

            if (paymentCountdown.getCountdownState().equals(PaymentCountdown.State.Running))
            {
                description.setText(creator.getDiscountDescription(this.sourceStrategy.getContentDescription(this)));
            }
            else
            {
                description.setText(creator.getNormalDescription(this.sourceStrategy.getContentDescription(this)));
            }
        } else {
            progress.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    /**
     * Every exit path goes through here. It posts PaymentFinishEvent with the current premium
     * flag, except on the hand-over to the full dialog, and tears down billing. The null check
     * covers finishing from onCreate before the adapter exists, as when offline or started without
     * a strategy.
     */
    @Override
    public void finish() {
        LOG.v("finish()");

        if(! moreBtnClicked) {
            PaymentFinishEvent.post(Payment.isPremium());
        }

        if(semperBillingAdapter != null) semperBillingAdapter.tearDown();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.v("onActivityResult()");

        // Pass on the activity result to the helper for handling
        if (!semperBillingAdapter.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionLost(ProductID wantedToBuy)
    {
        LOG.w("onConnectionLost()");
        PaymentEvent.get().onConnectionLost(wantedToBuy);
        this.wantedToBuy = wantedToBuy;

        content.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        semperBillingAdapter.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_payment_dedicated);

        // The offline case finishes before any views or the adapter are set up.
        if(! UybNetworkState.getConnectionType(this).isOnline()) {
            ToastCreator.showLongToast(this, R.string.class_mates_loading_error_sub);
            finish();
        } else {
            Intent intent = this.getIntent();
            if(! intent.hasExtra(EXTRA_STRATEGY))
            {
                this.logFailureAndFinish(new IllegalArgumentException(DedicatedPaymentDialogActivity.class .getSimpleName() + " started without strategy!"));
            }
            else
            {
                int strategyValue = intent.getIntExtra(EXTRA_STRATEGY, 0);
                final PaymentStrategy strategy = PaymentStrategy.fromId(strategyValue);
                this.sourceStrategy = strategy.getStrategy();

                // Both a null strategy object and the NONE id are rejected.
                if (this.sourceStrategy != null && strategy != PaymentStrategy.NONE)
                {
                    this.semperBillingAdapter = new SemperBillingAdapter(this, SemperBillingAdapter.InitMode.Auto, this);
                    this.paymentCountdown = new PaymentCountdown();

                    this.findViews();
                    this.initFromStrategy();
                    // The countdown is bound only after findViews, because countdownView is
                    // assigned there.
                    this.countdownView.bind(paymentCountdown);

                    PaymentCountDownNotificationService.trigger(this.getApplicationContext());
                }
                else
                {
                    this.logFailureAndFinish(new IllegalArgumentException(DedicatedPaymentDialogActivity.class.getSimpleName() + " started with sourceStrategy = '" + this.sourceStrategy +"' and strategyValue = '" + strategy.name() + "'!"));
                }
            }
        }
    }

    @Override
    public void onInitFinished(boolean isSuccess) {
        LOG.v("onInitFinished()");

        if(isSuccess) {
            this.updateUi();
            this.purchaseBtn.setEnabled(true);

            // A non-null wantedToBuy was set by onConnectionLost, or by handlePurchase when
            // billing was not yet initialized, so the purchase is resumed instead of checking
            // premium status.
            if(wantedToBuy != null) {
                handlePurchase();
            } else  {
                LOG.i("wantedToBuy == null");
                checkPremium();
            }
        } else {
            // A failed billing init is reported, shown as an error toast, and closes the dialog.
            ExceptionHandler.logAndSendException(new Exception("billing init failed"));
            // TODO: show "please try later" final dialog
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onProductsFetched(boolean isSuccess)
    {
        // A failed fetch is only logged, and the dialog keeps whatever state updateUi last showed.
        if(isSuccess) {
            LOG.v("onProductsFetched( isSuccess == true), calling updateUi()");
            this.updateUi();
        } else {
            LOG.w("onProductsFetched( isSuccess == false)");
            PaymentEvent.get().logProductFetchFail();
            // TODO: show "please try later" final dialog
        }
    }

    @Override
    public void onPurchaseAlreadyOwned(ProductID id)
    {
        LOG.i("onPurchaseAlreadyOwned for " + id);
        resetLastPurchase();
        PaymentEvent.get().onPurchaseAlreadyOwned(id);

        ExceptionHandler.logAndSendException(new IllegalStateException("User already owns: " + id));
        finish();
    }

    @Override
    public void onPurchaseCanceled(ProductID id) {
        LOG.i("onPurchaseCanceled for " + id);
        resetLastPurchase();
        PaymentEvent.get().onPurchaseCancelled(id);
        new PurchaseCancelledEvent(id.getProductId()).send();
    }

    @Override
    public void onPurchaseFinished(ProductID id, boolean isSuccess, Purchase purchase)
    {
        LOG.i("onPurchaseFinished for id: " + id + ", was success == " + isSuccess);
        resetLastPurchase();

        if(isSuccess && purchase != null) {
            LOG.i("onPurchaseFinished");

            GooglePurchase googlePurchase = new GooglePurchase(purchase);
            GooglePurchaseDao.store(googlePurchase);
            new PurchaseEvent(googlePurchase, semperBillingAdapter.getPriceDecimal()).send();

            UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());

            this.finish();
        } else {
            ExceptionHandler.logAndSendException(new Exception("id: " + id + " | isSuccess: " + isSuccess + " | purchase: " + purchase));
            new PurchaseFailedEvent().send();

            // TODO: show "please try later" final dialog
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Supplies the dialog's title text, the title colour resource and the base description that
     * updateUi wraps in discount or normal price wording; PaymentStrategy.getStrategy returns the
     * instance used.
     */
    public interface PaymentDialogSourceStrategy
    {
        public int getTitleColorResId();

        public String getTitleText(Context context);

        public String getContentDescription(Context context);
    }
}
