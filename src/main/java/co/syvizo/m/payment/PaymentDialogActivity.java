/*
 * Screen that sells a yearly premium product through a billing adapter, offering a discounted
 * product while a countdown runs and the full-price one after it expires. onCreate binds the views
 * and starts the adapter. Once init succeeds, onInitFinished fetches both product details, mirrors
 * existing purchases into the local DAO, builds the countdown and price UI, and either resumes a
 * pending purchase or checks premium status. The purchase result comes back through the
 * OnPurchaseFinishedListener callbacks. Those callbacks, handlePurchase and onConnectionLost share
 * wantedToBuy and failureCount, which hold one in-flight purchase across billing reconnects.
 */
package co.syvizo.m.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.events.PurchaseCancelledEvent;
import co.syvizo.m.payment.events.PurchaseEvent;
import co.syvizo.m.payment.events.PurchaseFailedEvent;
import co.syvizo.m.payment.google.BillingV3Adapter;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.util.PaymentCountdown;
import co.syvizo.m.payment.util.PaymentParantsPayLink;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;
import co.syvizo.m.payment.view.PaymentCountDownView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * The activity is both the init listener and the purchase listener passed to BillingV3Adapter, so
 * every billing outcome lands in the callbacks below.
 */
public class PaymentDialogActivity extends UybActivity implements BillingV3Adapter.OnInitializedListener, OnPurchaseFinishedListener {
    private static final LLog LOG = LLogImpl.getLogger(PaymentDialogActivity.class, false);

    private BillingV3Adapter billing;
    /**
     * Details of ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH; the low price, the currency symbol and
     * the parents' link before expiry are read from it.
     */
    private ProductDetails details60;
    /**
     * Details of ProductID.SEMPER_PREMIUM_12MONTH; the shown price, the high price and the tracked
     * purchase amount come from it.
     */
    private ProductDetails details80;

    /**
     * Product of the purchase in progress: non-null from the first purchase click until a purchase
     * callback calls resetLastPurchase, and set again by onConnectionLost so the same product is
     * retried after a reconnect.
     */
    private ProductID wantedToBuy;

    /**
     * Snapshot of the countdown state taken in initDialog; handlePurchase chooses the product from
     * this value, not from the live countdown.
     */
    private boolean isCountDownExpired;
    private PaymentCountdown countdown;


    //View objects:
    private View progress;
    private ScrollView content;
    private PaymentCountDownView countdownView;
    private View purchaseButton;
    private View laterButton;
    private TextView discountText;
    private TextView priceText;
    private View delimeter;
    private View paylink;

    /**
     * Counts extra handlePurchase calls made while wantedToBuy is still set, including the retry
     * after a reconnect; resetLastPurchase sets it back to zero.
     */
    private int failureCount = 0;

    public PaymentDialogActivity() {
        super(ActivityIdentifier.PAYMENT_DIALOG_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LOG.v("onCreate()");

        // Views must be bound before initBilling, because onInitFinished and onConnectionLost
        // touch the button, progress and content views.
        setContentView(R.layout.activity_payment_dialog);
        findViews();
        initBilling();

        // Only reported: the activity stays open until checkPremium sees premium status with
        // billing initialized and finishes it.
        if(Payment.isPremium())
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("PaymentDialogActivity started, but user is already premium!"));
        }
    }

    static void show(Context context)
    {
        context.startActivity(new Intent(context, PaymentDialogActivity.class));
    }

    private void initBilling()
    {
        LOG.v("initBilling()");
        // The adapter gets this activity as both its context and its init listener; init is given
        // every non-test product id.
        this.billing = new BillingV3Adapter(this, this);
        billing.init(ProductID.getAllNoneTestProducts());
    }

    @Override
    public void onInitFinished(boolean isSuccess) {
        if(isSuccess && queryProductDetails())
        {
            LOG.i("onInitFinished() - " + isSuccess);
            purchaseButton.setEnabled(true);
            storePurchases();
            initDialog(); //android billing is ready, so I will start to work with my UI

            if(this.wantedToBuy != null) //That means, the user tried to make a purchase, but the connection to billing service was lost!
            {
                // A purchase was pending when billing dropped, so it is restarted with the same
                // product instead of waiting for another click.
                handlePurchase();
            }
            else
            {
                LOG.i("wantedToBuy == null");
                checkPremium();
            }
        }
        else
        {
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Copies every in-app purchase and subscription reported by billing into GooglePurchaseDao and
     * counts only the ones the DAO reports as newly stored. For example, one new in-app purchase
     * and no new subscription logs "1/0" and returns true. onInitFinished ignores the result.
     */
    private boolean storePurchases()
    {
        LOG.v("storePurchases()");
        List<Purchase> inAppPurchases = billing.getInAppPurchases();
        List<Purchase> subscriptionPurchases = billing.getSubscriptions();

        int inAppStored = 0;            /** How many purchases where freshly stored in DB */
        int subsStored = 0;             /** How many subs where freshly stored in DB */

        for (Purchase p : inAppPurchases)
        {
            GooglePurchase googlePurchase = new GooglePurchase(p);
            boolean isFreshlyStored = GooglePurchaseDao.store(googlePurchase);
            if(isFreshlyStored) inAppStored++;
        }

        for (Purchase p : subscriptionPurchases)
        {
            GooglePurchase googlePurchase = new GooglePurchase(p);
            boolean isFreshlyStored = GooglePurchaseDao.store(googlePurchase);
            if(isFreshlyStored) subsStored++;
        }

        String s = "Purchases stored! Count: " + inAppStored + "/" + subsStored;
        LOG.d(s);
        return (inAppStored + subsStored) > 0;
    }


    private boolean queryProductDetails()
    {
        /** Fetches the product details if not present yet; both are needed. */
        LOG.v("queryProductDetails()");
        
        // If either detail is missing, both are fetched again, so a half-filled earlier result is
        // replaced as a pair.
        if(details60 == null || details80 == null)
        {
            details60 = billing.tryGetProductDetails(ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH);
            details80 = billing.tryGetProductDetails(ProductID.SEMPER_PREMIUM_12MONTH);
            if(details60 == null || details80 == null) return false; //do not have product details ready.
        }

        return true;
    }

    private void findViews()
    {
        LOG.v("findViews()");
        progress = findViewById(R.id.premium_dialog_progress);
        content = (ScrollView) findViewById(R.id.premium_dialog_content);
        countdownView = (PaymentCountDownView) findViewById(R.id.premium_dialog_countdown);
        discountText = (TextView) findViewById(R.id.premium_dialog_discount);
        priceText = (TextView) findViewById(R.id.premium_dialog_price);
        delimeter = findViewById(R.id.premium_dialog_deli2);
        paylink = findViewById(R.id.premium_dialog_parent_link);
        purchaseButton = findViewById(R.id.premium_dialog_button_purchase);
        laterButton = findViewById(R.id.premium_dialog_button_later);

        // The purchase button stays disabled until onInitFinished re-enables it after billing and
        // product details are ready.
        purchaseButton.setEnabled(false);

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("laterButton.click()");
                finish();
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("purchaseButton.click()");
                handlePurchase();
            }
        });

        paylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("paylink.onClick()");
                handleParentsPayLinkClick();
            }
        });
    }

    /**
     * Reads the live countdown created by initDialog and hands the parents' link the full-price
     * details once it has expired, otherwise the discounted details.
     */
    private void handleParentsPayLinkClick()
    {
        LOG.v("handleParentsPayLinkClick");
        ProductDetails productDetails;
        if(countdown.isCountdownExpired()) productDetails = details80;
        else productDetails = details60;

        PaymentParantsPayLink link = new PaymentParantsPayLink();
        link.handleClickFor(this, productDetails);
    }

    /**
     * The first call picks the product from the expired snapshot. Later calls with a purchase
     * still pending reuse that product and bump failureCount: click one sets the product, clicks
     * two and three make the count 1 and 2, and click four reaches 3, which is reported and
     * finishes the activity.
     */
    private void handlePurchase()
    {
        LOG.d("handlePurchase()");
        if(this.wantedToBuy == null)
        {
            if(isCountDownExpired) this.wantedToBuy = ProductID.SEMPER_PREMIUM_12MONTH;
            else this.wantedToBuy = ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH;
        }
        else
        {
            LOG.d("User has already clicked purchase, will use old item: " + this.wantedToBuy);
            this.failureCount++;
            if(this.failureCount >= 3)
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("User clicked purchase, but more than 2 failurs. Will finish."));
                finish();
            }
        }

        if(billing.isInitialized())
        {
            LOG.i("start purchase for: " + this.wantedToBuy);
            billing.purchase(this, this.wantedToBuy, this); //Purchase is handled in onPurchaseFinished
        }
        else
        {
            LOG.w("billing not initalized, will refresh fist");
            // onInitFinished runs after a successful re-init; it sees wantedToBuy set and calls
            // handlePurchase again.
            billing.refresh();
        }
    }



    /**
     * Creates the countdown that handleParentsPayLinkClick, initPriceValues, onResume and
     * onPurchase callers rely on, then swaps the progress view for the content view.
     */
    private void initDialog()
    {
        LOG.v("initDialog()");

        countdown = new PaymentCountdown();
        isCountDownExpired = countdown.isCountdownExpired();

        //set UI:
        progress.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        if(countdown.isCountdownExpired())
        {
            // An expired countdown hides the discount line, its delimiter and the countdown view,
            // and stops the countdown ticking.
            discountText.setVisibility(View.GONE);
            delimeter.setVisibility(View.GONE);
            countdownView.setCountdownEnabled(false);
            countdownView.setVisibility(View.GONE);
        }
        else
        {
            countdownView.setCountdownEnabled(true);
        }

        //set values:
        initPriceValues();
    }

    /**
     * The main price text always shows the full-price product's formatted price string. The
     * discount line is built only while the countdown runs. For example, a high price of 9.99 and
     * a low price of 5.99 give 9.99 - 5.99 = 4.000000000000001, which getDiscount rounds to 4.0.
     * Missing details are reported and the screen closes.
     */
    private void initPriceValues()
    {
        LOG.v("initPriceValues()");
        if(details60 != null && details80 != null)
        {
            priceText.setText(getString(R.string.premium_12_month_price, details80.getPrice())); //TODO: only full year available!
            if(!countdown.isCountdownExpired())
            {
                double discount = getDiscount(); //size off discount
                double high = getHighPrice();
                double low = getLowPrice();

                String currencySymbol = tryGetCurrencySymbol();
                SpannableString formatedDiscountText = getDiscountString(currencySymbol, discount, high, low);
                discountText.setText(formatedDiscountText);
            }

        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Could not fetch product details!"));
            finish();
        }
    }



    /**
     * Numbers are rendered with String.valueOf, so 4.0 stays "4.0" and 9.99 stays "9.99". Each
     * span end adds one character plus the symbol length after the number, on the assumption that
     * the string resource puts a separator and the symbol there. For example, "4.0" at index 0
     * with "€" gives a pink end of 0+3+1+1=5. The pink discount span starts at index 0 and colours
     * everything before the number too.
     */
    private SpannableString getDiscountString(String currencySymbol, double discount, double high, double low)
    {
        LOG.v("getDiscountString()");

        String highS = String.valueOf(high);
        String lowS = String.valueOf(low);
        String discountS = String.valueOf(discount);

        String discountTextRaw = getString(R.string.premium_discount_text, discountS, currencySymbol, highS, currencySymbol, lowS, currencySymbol);
        SpannableString spannableString = new SpannableString(discountTextRaw);

        try
        {
            int pinkDiscStart = 0;
            int pinkDiscEnd = discountTextRaw.indexOf(discountS) + discountS.length() + 1 + currencySymbol.length();

            int startStroke = discountTextRaw.indexOf(highS);
            int endStroke = startStroke + highS.length() + 1 + currencySymbol.length();

            // The search for the low price starts after the struck-through high price, so a
            // matching substring earlier in the text is skipped.
            int pinkLowStart = discountTextRaw.indexOf(lowS, endStroke);
            int pinkLowEnd = pinkLowStart + lowS.length() + 1 + currencySymbol.length();

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pink_v4)), pinkDiscStart, pinkDiscEnd, 0);
            spannableString.setSpan(new StrikethroughSpan(), startStroke, endStroke, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.pink_v4)), pinkLowStart, pinkLowEnd, 0);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return spannableString;
    }

    /**
     * Keeps every character of the discounted price string that is not a digit, '.', ',' or a
     * space character (no-break space included). For example, "5,99 €" gives "€" and "US$5.99"
     * gives "US$". The result is empty when details60 is missing.
     */
    private String tryGetCurrencySymbol()
    {
        LOG.v("tryGetCurrencySymbol()");

        if(details60 == null) return "";

        StringBuilder builder = new StringBuilder();
        String price = details60.getPrice().trim();

        for(int i = 0; i < price.length(); i++)
        {
            char c = price.charAt(i);
            if(!Character.isDigit(c))
            {
                if(c != '.' && c != ',' && !Character.isSpaceChar(c))
                {
                    builder.append(c);
                }
            }
        }

        return builder.toString();
    }

    private double getDiscount()
    {
        LOG.v("getDiscount()");
        double discount = getHighPrice() - getLowPrice();
        return round(discount, 2);
    }

    /**
     * new BigDecimal(double) takes the exact binary value, and setScale with HALF_UP then rounds
     * it to the given number of decimal places. Negative places are rejected.
     */
    private static double round(double value, int places) {
        LOG.v("round()");
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    private double getHighPrice()
    {
        LOG.v("getHighPrice()");
        // Billing prices are in micro-units: 9990000 micros gives 9.99.
        long micros = details80.getPriceAmountMicros();
        return (micros / 1000000.0);
    }


    private double getLowPrice()
    {
        LOG.v("getLowPrice()");
        long micros = details60.getPriceAmountMicros();
        return (micros / 1000000.0);
    }


    @Override
    protected void onResume() {
        super.onResume();

        LOG.v("onResume()");
        // Restarts the countdown that onPause stopped, but only after initDialog has created it
        // and while it has not expired. checkPremium then closes the screen if premium arrived
        // while the activity was paused.
        if(countdown != null && !countdown.isCountdownExpired()) countdownView.setCountdownEnabled(true);

        checkPremium();
    }

    private void checkPremium()
    {
        LOG.v("checkPremium()");
        // Finishes only when the user is premium and billing is initialized; every other case is
        // just logged.
        if(Payment.isPremium() && billing.isInitialized())
        {
            LOG.i("User is premium now.");
            finish();
        }
        else if(!billing.isInitialized())
        {
            LOG.d("checkPremium() == false because billing.isInitialized() == false");
        }
        else
        {
            LOG.d("checkPremium() == false because Payment.isPremium() == false");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.v("onPause()");
        countdownView.setCountdownEnabled(false);

    }

    @Override
    public void onPurchaseFinished(ProductID id, boolean isSuccess, Purchase purchase)
    {
        LOG.i("onPurchaseFinished for id: " + id + ", was success == " + isSuccess);
        // Pending state is cleared first, so the next click chooses its product fresh and starts
        // with a failure count of zero.
        resetLastPurchase();
        
        // A failure or a null purchase is reported, tracked and shown as a toast, and the screen
        // stays open for another try.
        if(!isSuccess || purchase == null)
        {
            ExceptionHandler.logAndSendException(new Exception("id: " + id + " | isSuccess: " + isSuccess + " | purchase: " + purchase));
            new PurchaseFailedEvent().send(); //Tracking
            Toast.makeText(this, getString(R.string.premium_dialog_error), Toast.LENGTH_LONG).show();
        }
        else
        {
            LOG.i("onPurchaseFinished");
            GooglePurchase googlePurchase = new GooglePurchase(purchase);
            GooglePurchaseDao.store(googlePurchase);
            // Tracking always uses the full-price amount from details80, whichever product was
            // bought. The server sync is scheduled before the activity closes.
            new PurchaseEvent(googlePurchase, new BigDecimal(getHighPrice())).send(); //Tracking

            //TODO Start animation
            UybSpiceManager.schedule(new PaymentPurchaseSyncRequest()); //sync premium status to server
            finish(); //this activity
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter gets the first chance at every activity result; results it does not handle
        // go to the superclass.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchaseCanceled(ProductID id)
    {
        LOG.i("onPurchaseCanceled for " + id);
        // A cancel clears the pending purchase and is tracked; the activity stays open so the user
        // can click again.
        resetLastPurchase();

        new PurchaseCancelledEvent(id.getProductId()).send(); //Tracking

        //TODO Start animation
        //Stay in this activity
    }

    @Override
    public void onPurchaseAlreadyOwned(ProductID id)
    {
        LOG.i("onPurchaseAlreadyOwned for " + id);
        // The already-owned case is reported as an error and the screen closes without storing
        // anything.
        resetLastPurchase();

        ExceptionHandler.logAndSendException(new IllegalStateException("User already owns: " + id));

        //TODO Start animation
        finish();
    }

    private void resetLastPurchase()
    {
        LOG.v("resetLastPurchase()");
        this.wantedToBuy = null;
        this.failureCount = 0;
    }

    @Override
    public void onConnectionLost(ProductID id) {
        LOG.w("onConnectionLost()");

        // Stores the product given by the adapter so that onInitFinished, after the refresh, calls
        // handlePurchase and retries it. The progress view replaces the content while billing
        // reconnects.
        this.wantedToBuy = id;
        content.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        billing.refresh();

        //Set wantedToBuy, so that handlePurchase will start the purchase after next init.
        //Init again
    }
}
