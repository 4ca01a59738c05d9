/*
 * Fetches details for two yearly premium products, one discounted and one regular, through a
 * wrapped billing adapter, caches them, writes derived price strings to preferences, and reports
 * init and fetch results to one listener. The constructor creates the wrapped adapter with this
 * object as its init listener. Init starts at once in Auto mode; in Manual mode the caller must
 * call startInit. When init succeeds, onInitFinished queries product details, which retries failed
 * fetches. The price and currency getters read the cached details, so they belong after a fetch,
 * and tearDown releases the wrapped adapter.
 */
package co.syvizo.m.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.EarlyAccessException;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.languages.UiLanguageController;
import co.syvizo.m.payment.countdown.PaymentCountdown;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.google.BillingV3Adapter;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Invoke setup by creating object of this class and later on, clean up thereby do: {@link #tearDown()}
 */
public class SemperBillingAdapter implements BillingV3Adapter.OnInitializedListener {

    private static final LLog LOG = LLogImpl.getLogger(SemperBillingAdapter.class, true);

    /**
     * Every billing operation here (init, purchase, refresh, activity results, purchase lists,
     * teardown) is delegated to this adapter.
     */
    private final PaymentShop wrappedAdapter;
    private final OnProductsFetchedListener listener;

    private boolean initRunning = false;
    private Boolean initSuccess;

    private ProductDetails productDetailsDiscount;
    private ProductDetails productDetailsRegular;
    /**
     * Moves from NotFetched to Fetched or Error; while retries remain, Error is turned back into
     * NotFetched so the fetch runs again.
     */
    private ProductInitState productInitState = ProductInitState.NotFetched;

    /**
     * Kept for the object's whole life and never reset, so it bounds the retries over all calls to
     * queryProductDetails together, not per call.
     */
    private int remainingRetries = 3;

    public SemperBillingAdapter(Context context, InitMode initMode, OnProductsFetchedListener onProductsFetchedListener) {
        this.wrappedAdapter = new BillingV3Adapter(context, this);
        this.listener = onProductsFetchedListener;

        // Auto begins billing init right away; Manual leaves it to a later startInit call.
        switch (initMode) {
            case Auto:
                startInit();
                break;
            case Manual:
                // Will be started externally
                break;
        }
    }

    /**
     * Rounds the regular minus discounted price to two places and to zero places and returns the
     * whole number when they match. For example, 49.99 - 29.99 gives 20.0 both ways; 49.99 - 34.49
     * gives 15.5 against 16.0, so 15.5 is returned.
     */
    private double getDiscountDynamicRound() {
        LOG.v("getDiscountDynamicRound()");

        double roundedSecond = round(this.getHighPrice() - this.getLowPrice(), 2);
        double roundedNull = round(this.getHighPrice() - this.getLowPrice(), 0);

        LOG.v("roundTwoDecimals" + roundedSecond);
        LOG.v("roundNoDecimals" + roundedNull);

        if (roundedNull == roundedSecond) {
            return roundedNull;
        } else {
            return roundedSecond;
        }
    }

    private ProductInitState queryProductDetails() {
        LOG.v("queryProductDetails()");

        // Only the NotFetched state triggers a network query; Fetched returns the cached details
        // and Error falls through to the retry check.
        if (this.productInitState == ProductInitState.NotFetched) {

            this.productDetailsDiscount = wrappedAdapter.tryGetProductDetails(ProductID.SEMPER_PREMIUM_DISCOUNT_12MONTH);
            this.productDetailsRegular = wrappedAdapter.tryGetProductDetails(ProductID.SEMPER_PREMIUM_12MONTH);

            // Both products must resolve; if either is null the whole fetch counts as an error and
            // neither is treated as usable.
            if (productDetailsDiscount != null && productDetailsRegular != null) {
                this.productInitState = ProductInitState.Fetched;
                updatePreferences();
                listener.onProductsFetched(true);
            } else {
                this.productInitState = ProductInitState.Error;
                LOG.e("error fetching products " + this.productInitState);
            }
        }

        // Retries by recursing synchronously, with no delay. Starting from 3, a persistent failure
        // gives four fetch attempts in total before remainingRetries reaches 0.
        if (productInitState == ProductInitState.Error && remainingRetries > 0) {
            LOG.w("Will retry fetching products, remainingRetries: " + this.remainingRetries);
            remainingRetries--;
            productInitState = ProductInitState.NotFetched;
            this.queryProductDetails();
        }

        if (this.productInitState == ProductInitState.Fetched) {
            LOG.v("productInitState == ProductInitState.Fetched | nothing to do");
        }

        // Reports failure once retries are gone. A later call in the Error state with no retries
        // left does not fetch again and reports false again.
        if(this.productInitState == ProductInitState.Error && remainingRetries == 0) {
            this.listener.onProductsFetched(false);
        }

        return this.productInitState;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value of the double, so HALF_UP acts on that
     * value. For example, round(15.5, 0) gives 16.0. Negative places are rejected.
     */
    private static double round(double value, int places) {
        LOG.v("round()");
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Writes five preference strings. The discount amount is formatted with the UI locale's
     * NumberFormat and followed by a space and the currency symbol; in an English locale, 20.0
     * formats as "20" and 15.5 as "15.5". The currency code and both price strings come from the
     * cached product details.
     */
    private void updatePreferences() {
        LOG.v("updatePreferences()");

        double roundedSecond = getDiscountDynamicRound();

        ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_STRING_DISCOUNT,
                NumberFormat.getInstance(UiLanguageController.getUiLocale()).format(roundedSecond)
                        + " "
                        + getCurrencySymbol());
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_PREMIUM_CURRENCY_SYMBOL, getCurrencySymbol());
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_PREMIUM_CURRENCY_CODE, productDetailsDiscount.getPriceCurrencyCode());
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_DISCOUNT_PRICE,
                productDetailsDiscount.getPrice());
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_PREMIUM_PRODUCT_REGULAR_PRICE,
                productDetailsRegular.getPrice());
    }

    public String getCurrencyCode() {
        LOG.v("getCurrencyCode()");
        // Reports an EarlyAccessException and returns an empty string instead of failing when
        // details are not fetched yet.
        if(productDetailsDiscount == null) {
            ExceptionHandler.logAndSendException(new EarlyAccessException("productDetailsDiscount are not fetched"));
            return "";
        }
        return productDetailsDiscount.getPriceCurrencyCode();
    }

    public String getCurrencySymbol() {
        LOG.v("getCurrencySymbol()");
        String currencyCode = getCurrencyCode();

        // An empty code means details are missing; returning "" here keeps Currency.getInstance
        // from being called with it.
        if(currencyCode.isEmpty()) {
            return "";
        }

        return Currency.getInstance(currencyCode).getSymbol(UiLanguageController.getUiLocale());
    }

    /**
     * Unlike getDiscountDynamicRound, always keeps two decimals.
     */
    public double getDiscount() {
        LOG.v("getDiscount()");
        return round(getHighPrice() - getLowPrice(), 2);
    }

    /**
     * Converts micros to units: 49990000 micros become 49.99. Reads productDetailsRegular without
     * a null check, so it assumes a completed fetch.
     */
    public double getHighPrice() {
        LOG.v("getHighPrice()");
        return (double)productDetailsRegular.getPriceAmountMicros() / 1000000;
    }

    public double getLowPrice() {
        LOG.v("getLowPrice()");
        return (double) productDetailsDiscount.getPriceAmountMicros() / 1000000;
    }

    public String getPrice() {
        // Triggers a fetch if none has happened, then reads the regular product's formatted price
        // string.
        this.queryProductDetails();
        return productDetailsRegular.getPrice();
    }

    public BigDecimal getPriceDecimal() {
        this.queryProductDetails();
        // The BigDecimal is built from a double, so it carries that double's binary value rather
        // than an exact decimal.
        return new BigDecimal((double) productDetailsRegular.getPriceAmountMicros() / 1000000);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return wrappedAdapter.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean hasProductInfo() {
        // Only the discounted product is checked, although a successful fetch sets both.
        return (productDetailsDiscount != null);
    }

    public boolean isInitialized() {
        return wrappedAdapter.isInitialized();
    }

    /**
     * The listener hears about init before the product query runs, so its onProductsFetched
     * callback comes after onInitFinished.
     */
    @Override
    public void onInitFinished(boolean isSuccess) {
        this.initRunning = false;
        this.initSuccess = isSuccess;

        listener.onInitFinished(isSuccess);

        if (isSuccess) {
            this.queryProductDetails();
        }
    }

    public void purchase(Activity activity, ProductID productID, OnPurchaseFinishedListener onPurchaseFinishedListener) {
        wrappedAdapter.purchase(activity, productID, onPurchaseFinishedListener);
    }

    public void refresh() {
        wrappedAdapter.refresh();
    }

    public void startInit() {
        if (initRunning) {
            LOG.w("initRunning == true, aborting");
            return;
        }
        // Initialises the wrapped adapter with every non-test product ID.
        wrappedAdapter.init(ProductID.getAllNoneTestProducts());
    }

    /**
     * Copies in-app purchases and subscriptions from the wrapped adapter into local storage as
     * GooglePurchase records. Each kind is counted separately, and only stores that return true
     * are counted.
     */
    public void storePurchases() {
        LOG.v("storePurchases()");

        int countStored = 0;
        int countStoredSubscription = 0;
        String logMessage = "";

        Iterable<Purchase> purchasesInApp = this.wrappedAdapter.getInAppPurchases();
        Iterable<Purchase> purchasesSubs = this.wrappedAdapter.getSubscriptions();

        for (Purchase purchase : purchasesInApp) {
            GooglePurchase gPurchase = new GooglePurchase(purchase);
            if (GooglePurchaseDao.store(gPurchase)) {
                countStored++;
            }
        }

        for (Purchase purchase : purchasesSubs) {
            GooglePurchase gPurchase = new GooglePurchase(purchase);
            if (GooglePurchaseDao.store(gPurchase)) {
                countStoredSubscription++;
            }
        }

        logMessage = "Purchases stored! Count: " + countStored + "/" + countStoredSubscription;
        LOG.d(logMessage);
    }

    public void tearDown() {
        wrappedAdapter.tearDown();
    }

    /**
     * Picks the product that matches the countdown: Running gives the discounted details and
     * Expired the regular ones. An unhandled state is reported and falls back to regular. A
     * missing fetch runs synchronously on the calling thread, but a fetch in the Error state is
     * not retried here, so the result can be null.
     */
    public ProductDetails tryGetProductDetails(PaymentCountdown.State countdownState) {
        if (this.productInitState == ProductInitState.NotFetched) {
            LOG.w("productInitState == ProductInitState.NotFetched, will query now, consider doing this in BG");
            this.queryProductDetails();
        }

        switch (countdownState) {
            case Running:
                return this.productDetailsDiscount;
            case Expired:
                return this.productDetailsRegular;
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(countdownState));
                return this.productDetailsRegular;
        }
    }

    private enum ProductInitState {
        NotFetched, Fetched, Error
    }

    /**
     * One listener receives both the init result, through the inherited callback, and the product
     * fetch result.
     */
    public interface OnProductsFetchedListener extends BillingV3Adapter.OnInitializedListener {
        void onProductsFetched(boolean result);
    }

    public enum InitMode {
        Auto, Manual
    }
}
