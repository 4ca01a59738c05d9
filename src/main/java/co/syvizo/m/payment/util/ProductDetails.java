/*
 * Holds the fields of one store product read from its JSON description, together with an item type
 * supplied by the caller. The constructor parses the JSON once and keeps the raw text for
 * toString. The getters only log the call and return the stored values.
 */
package co.syvizo.m.payment.util;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info for a store product, parsed from its JSON description.
 */
public class ProductDetails {

    private static final LLog LOG = LLogImpl.getLogger(ProductDetails.class, true);


    private final String itemType;
    private final String mJson;
    private final String productId;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;

    public ProductDetails(String jsonProductDetails) throws JSONException {
        // Without an explicit item type, the product is treated as "inapp".
        this("inapp", jsonProductDetails);
    }

    public ProductDetails(String itemType, String jsonProductDetails) throws JSONException {
        this.itemType = itemType;
        mJson = jsonProductDetails;
        // Malformed JSON throws JSONException here. Because the opt methods are used, a missing
        // key only yields "" for strings and 0 for price_amount_micros.
        JSONObject o = new JSONObject(mJson);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getDescription() {
        LOG.v("getDescription()");
        return description;
    }

    public String getPrice() {
        LOG.v("getPrice()");
        return price;
    }

    public long getPriceAmountMicros() {
        LOG.v("getPriceAmountMicros()");
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        LOG.v("getPriceCurrencyCode()");
        return priceCurrencyCode;
    }

    public String getProductId() {
        LOG.v("getProductId()");
        return productId;
    }

    public String getProductName() {
        LOG.v("getProductName()");
        return title;
    }

    /**
     * Decides from the item type given to the constructor, not from the parsed type key. "inapp"
     * maps to IN_APP and "subs" to SUBSCRIPTION; anything else is reported and treated as IN_APP.
     */
    public ProductType getType() {
        LOG.v("getType()");

        if(isInAppProdcut()) {
            return ProductType.IN_APP;
        } else if(isSubscription()) {
            return ProductType.SUBSCRIPTION;
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Product is neither inApp nor subscription! P:" + this));
            return ProductType.IN_APP;
        }

    }

    public boolean isInAppProdcut() {
        LOG.v("isInAppProdcut()");
        return "inapp".equals(itemType);
    }

    public boolean isSubscription() {
        LOG.v("isSubscription()");
        return "subs".equals(itemType);
    }

    @Override
    public String toString() {
        // Prints the raw JSON rather than the parsed fields.
        return "ProductDetails:" + mJson;
    }
}
