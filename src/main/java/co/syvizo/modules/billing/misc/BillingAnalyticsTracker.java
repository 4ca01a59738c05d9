/*
 * Builds and sends one Google Analytics enhanced-ecommerce purchase hit for a single purchase. The
 * constructor copies the product id, title, price and currency from the purchase and reports
 * missing or non-positive values through ExceptionHandler. executeTracking then gets a tracker and
 * calls pushTransaction. pushTransaction attaches a purchase ProductAction and the Product from
 * convertToAnalyticsProduct to one screen-view hit. Price and revenue both go through the same
 * id-based multiplier, so those two branch chains must be kept in step.
 */
package co.syvizo.modules.billing.misc;

import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.MissedProductIdentifierForTracking;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.modules.billing.data.Subscription;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

/**
 * Helper Class to create Analytics Events for Purchases
 */
public class BillingAnalyticsTracker {
    private static final LLog LOG = LLogImpl.getLogger(BillingAnalyticsTracker.class);

    /**
     * These transaction fields are fixed, so every purchase is reported with the same transaction
     * id, affiliation, coupon and zero tax and shipping.
     */
    private static final String TRANS_ID = "T_1234";
    private static final double TRANS_TAX = 0.0;
    private static final double TRANS_SHIP = 0.0;
    private static final String TRANS_AFFILIATE = "AFF_1234";
    private static final String TRANS_COUPON = "T_COUPON_1234";
    private static final String SCREEN_NAME = "SCREEN_1234";

    /**
     * These are defaults until the constructor overwrites them; quantity, position, brand,
     * category and variant are never changed from these values.
     */
    private String currency = "EUR";
    private int quantity = 1;
    private int position = 1;
    private double price = 1;

    private String brand = "B2015_04_14";
    private String category = "CAT_04_20";
    private String name;
    private String id;
    private String variant = "VARIANT";


    public BillingAnalyticsTracker(@NonNull UybPurchaseInfo purchase) {

        // A null purchase is only reported here, so id and name stay null and price and currency
        // keep their defaults.
        if(purchase == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Purchase must not be NULL or empty"));
        } else {
            this.id = purchase.getProductId();
            this.name = purchase.getTitle();
            this.price = purchase.getPrice();
            this.currency = purchase.getCurrencyCode();
            this.validateInitialization();
        }

    }

    /**
     * Each failed check is handed to ExceptionHandler as an IllegalArgumentException instead of
     * being thrown here; a zero price and a negative price both count as failures.
     */
    private void validateInitialization() {

        if(StringUtils.nullOrEmpty(this.name)) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Name must not be NULL or empty"));
        }

        if(StringUtils.nullOrEmpty(this.id)) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Id must not be NULL or empty"));
        }

        if(this.price <= 0.0) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No scenario for 0 pricing yet"));
        }
    }

    public void executeTracking() {
        Tracker tracker = ProductAnalytics.tryGetTracker();
        this.pushTransaction(tracker);
    }

    private Product convertToAnalyticsProduct() {

        Product product = new Product()
                .setId(this.id)
                .setName(this.name)
                .setCategory(this.category)
                .setQuantity(this.quantity)
                .setBrand(this.brand)
                .setVariant(this.variant)
                .setPosition(this.position)
                ;

        // Branch order matters, so an id containing both "month" and "year" takes the monthly
        // factor. For example, a monthly price of 4.99 becomes about 11.48 (4.99 × 2.3f), while
        // yearly and coin ids keep the price unchanged. Any other id is reported as
        // MissedProductIdentifierForTracking and also keeps its price.
        if( this.id.equals(Subscription.MONTHLY.getItemName()) || this.id.contains("month") ) {
            product.setPrice(this.price * 2.3f);
        } else if (this.id.equals(Subscription.YEARLY.getItemName()) || this.id.contains("year")) {
            product.setPrice(this.price * 1f);
        } else if (this.id.contains("coin")) {
            product.setPrice(this.price * 1f);
        } else {
            ExceptionHandler.logAndSendException(new MissedProductIdentifierForTracking());
            product.setPrice(this.price);
        }

        return product;
    }

    private void pushTransaction(Tracker tracker) {
        LOG.i("pushTransaction( " + this.id + " , " + this.name + " )");
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(TRANS_ID)
                .setTransactionAffiliation(TRANS_AFFILIATE)
                .setTransactionTax(TRANS_TAX)
                .setTransactionShipping(TRANS_SHIP)
                .setTransactionCouponCode(TRANS_COUPON);

        // This uses the same id-based factor as convertToAnalyticsProduct, so the transaction
        // revenue matches the product price sent in the same hit.
        if( this.id.equals(Subscription.MONTHLY.getItemName()) || this.id.contains("month") ) {
            productAction.setTransactionRevenue(this.price * 2.3f);
        } else if (this.id.equals(Subscription.YEARLY.getItemName()) || this.id.contains("year")) {
            productAction.setTransactionRevenue(this.price * 1f);
        } else if (this.id.contains("coin")) {
            productAction.setTransactionRevenue(this.price * 1f);
        } else {
            ExceptionHandler.logAndSendException(new MissedProductIdentifierForTracking());
            productAction.setTransactionRevenue(this.price);
        }

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(this.convertToAnalyticsProduct())
                .setProductAction(productAction);

        // "&cu" is the Analytics currency-code parameter; it and the screen name are set on the
        // tracker itself, so they also apply to later hits sent through that tracker until
        // changed.
        tracker.setScreenName(SCREEN_NAME);
        tracker.set("&cu", this.currency);
        tracker.send(builder.build());
    }

}
