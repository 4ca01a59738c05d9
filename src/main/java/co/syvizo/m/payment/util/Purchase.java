/*
 * Parses one purchase JSON string into fields that are kept as read, and remembers the raw JSON
 * and the item type passed in. The type is not taken from the JSON: isInAppProdcut and
 * isSubscription only compare that argument with the two constants, so a null type makes both
 * false.
 */
package co.syvizo.m.payment.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Play purchase, read from the purchase data JSON the billing service returns
 * (INAPP_PURCHASE_DATA); the signature is checked by the caller (Security).
 */
public class Purchase {

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private final String itemType;
    private final String originalJson;

    private final String orderId;
    private final String packageName;
    private final String productId;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;

        // Throws JSONException only when the string is not a JSON object; every field is then read
        // with opt, so a missing key yields an empty string or 0 instead of failing.
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        this.productId = json.optString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
        this.purchaseState = json.optInt("purchaseState");
        this.developerPayload = json.optString("developerPayload");
        // Prefers the token key and falls back to purchaseToken; for {"purchaseToken":"abc"} the
        // token is abc, and with neither key it is empty.
        this.token = json.optString("token", json.optString("purchaseToken"));
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }

    public boolean isInAppProdcut() {
        return ITEM_TYPE_INAPP.equals(itemType);
    }

    public boolean isSubscription() {
        return ITEM_TYPE_SUBS.equals(itemType);
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
