/*
 * A stored purchase from a shop: product, subscription type, expiry, order, token, payload, time,
 * state and shop, saved in purchased_items. valid() treats a validUntil of 0 as never expiring and
 * also needs the PURCHASED state. mergeWith fills this record's missing values from another record
 * of the same purchase. It leaves productId and isDeletable alone, and validUntil follows its own
 * rule. hasTimeErrors rejects negative times before the parent's checks run.
 */
package co.syvizo.database.model;

import co.syvizo.m.payment.util.PurchaseState;
import co.syvizo.modules.billing.data.SubscriptionType;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = "purchased_items")
public class PurchasedItem extends SequentialModelParent {

    public static final String IS_DELETABLE = "isDeletable";
    public static final String PRODUCT_ID = "productId";
    public static final String SUBSCRIPTION_TYPE = "subscriptionType";
    public static final String VALID_UNTIL = "validUntil";
    public static final String DEVELOPER_PAYLOAD = "developerPayload";
    public static final String ORDER_ID = "orderId";
    public static final String PURCHASE_TIME = "purchaseTime";
    public static final String PURCHASE_TOKEN = "purchaseToken";
    public static final String PURCHASE_STATE = "purchaseState";
    public static final String SHOP = "shop";

    private static final LLog LOG = LLogImpl.getLogger(PurchasedItem.class);

    @JsonProperty("developerPayload")
    @DatabaseField(columnName = DEVELOPER_PAYLOAD)
    private String developerPayload = "";

    /**
     * When the database row has no value for this column, it gets 1 (deletable), which matches the
     * field's default of true.
     */
    @JsonProperty("isDeletable")
    @DatabaseField(columnName = IS_DELETABLE, defaultValue = "1")
    private boolean isDeletable = true;

    @JsonProperty("productId")
    @DatabaseField(columnName = PRODUCT_ID)
    private String productId = "";

    @JsonProperty("subscriptionType")
    @DatabaseField(columnName = SUBSCRIPTION_TYPE)
    private SubscriptionType subscriptionType;

    /**
     * 0 means the purchase never expires, both in valid() and in mergeValidUntil.
     */
    @JsonProperty("validUntil")
    @DatabaseField(columnName = VALID_UNTIL)
    private long validUntil = 0;

    @JsonProperty("orderId")
    @DatabaseField(columnName = ORDER_ID)
    private String orderId = "";

    @JsonProperty("purchaseTime")
    @DatabaseField(columnName = PURCHASE_TIME)
    private long purchaseTime = 0;

    @JsonProperty("purchaseToken")
    @DatabaseField(columnName = PURCHASE_TOKEN)
    private String purchaseToken = "";

    @JsonProperty("purchaseState")
    @DatabaseField(columnName = PURCHASE_STATE)
    private PurchaseState purchaseState;

    @JsonProperty("shop")
    @DatabaseField(columnName = SHOP)
    private ShopType shop;

    public PurchasedItem() {
        // ORM
    }

    public ShopType getShop() {
        return shop;
    }

    public void setShop(ShopType shop) {
        this.shop = shop;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public void setDeletable(boolean isDeletable) {
        this.isDeletable = isDeletable;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    public boolean valid() {
        // Example: validUntil 0 and PURCHASED gives true; a validUntil one second in the past
        // gives false; a null or other state gives false whatever the date.
        return (validUntil == 0 || validUntil >= System.currentTimeMillis()) && purchaseState == PurchaseState.PURCHASED;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(PurchaseState purchaseState) {
        this.purchaseState = purchaseState;
    }

    /**
     * A null argument is logged and ignored. Otherwise the fields are merged one by one, and each
     * merge except validUntil only fills a value this record lacks.
     */
    public void mergeWith(PurchasedItem itemToMergeWith) {
        if(itemToMergeWith == null) {
            LOG.e("Can't merge with NULL!");
            return;
        }

        // The order does not matter, because each merge reads and writes only its own field.
        mergeSubscriptionType(itemToMergeWith.getSubscriptionType());
        mergeValidUntil(itemToMergeWith.getValidUntil());
        mergeDeveloperPayload(itemToMergeWith.getDeveloperPayload());
        mergeOrderId(itemToMergeWith.getOrderId());
        mergePurchaseTime(itemToMergeWith.getPurchaseTime());
        mergePurchaseToken(itemToMergeWith.getPurchaseToken());
        mergePurchaseState(itemToMergeWith.getPurchaseState());
        mergeShop(itemToMergeWith.getShop());
    }

    private void mergeShop(ShopType newShop) {
        // Only fills a missing shop; a shop already set is never overwritten.
        if(shop == null && newShop != null) {
            shop = newShop;
        }
    }

    private void mergePurchaseState(PurchaseState newState) {
        if(purchaseState == null && newState != null) {
            purchaseState = newState;
        }
    }

    private void mergePurchaseTime(long newPurchaseTime) {
        // A zero or negative time counts as missing, and only a positive time replaces it.
        if(purchaseTime <= 0 && newPurchaseTime > 0) {
            purchaseTime = newPurchaseTime;
        }
    }

    private void mergeSubscriptionType(SubscriptionType newType) {
        if(subscriptionType == null && newType != null) {
            setSubscriptionType(newType);
        }
    }

    /**
     * Example: own 1000 and new 2000 gives 2000; own 1000 and new 0 gives 0, which means never
     * expires; own 0 stays 0 whatever the new value is, so no expiry is kept.
     */
    private void mergeValidUntil(long newValidUntil) {
        if(validUntil != 0) {
            if(newValidUntil == 0) {
                setValidUntil(newValidUntil);
            }
            else {
                setValidUntil((validUntil > newValidUntil) ? (validUntil) : (newValidUntil));
            }
        }
    }

    private void mergeDeveloperPayload(String payloadToMergeWith) {
        // Null and empty strings both count as missing, and an empty incoming payload never
        // replaces anything.
        if((developerPayload == null || developerPayload.isEmpty()) &&
           (payloadToMergeWith != null && !payloadToMergeWith.isEmpty())) {
            setDeveloperPayload(payloadToMergeWith);
        }
    }

    private void mergeOrderId(String newOrderId) {
        // Same fill rule as for the payload: an existing non-empty order id is kept.
        if((orderId == null || orderId.isEmpty()) &&
           (newOrderId != null && !newOrderId.isEmpty())) {
            setOrderId(newOrderId);
        }
    }

    private void mergePurchaseToken(String newToken) {
        // Same fill rule again: the incoming token is used only when this record has none.
        if((purchaseToken == null || purchaseToken.isEmpty()) &&
           (newToken != null && !newToken.isEmpty())) {
            setPurchaseToken(newToken);
        }
    }

    @Override
    public String toString() {
        return "PurchasedItem{" +
                "isDeletable=" + isDeletable +
                ", productId='" + productId + '\'' +
                ", subscriptionType=" + subscriptionType +
                ", validUntil=" + validUntil +
                ", developerPayload='" + developerPayload + '\'' +
                ", orderId='" + orderId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", purchaseState=" + purchaseState +
                ", shop=" + shop +
                "} " + super.toString();
    }

    @Override
    public boolean hasTimeErrors() {

        // Checks validUntil first and then purchaseTime, and returns at the first negative value;
        // zero passes both checks.
        if (validUntil < 0) {
            LOG.w("validUntil negative");
            return true;
        }

        if (purchaseTime < 0) {
            LOG.w("purchaseTime negative");
            return true;
        }

        return super.hasTimeErrors();
    }

    /**
     * Static so that it also handles a null item; it shows only the product id and the shop.
     */
    public static String toShortLogString(PurchasedItem item) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PurchasedItem.class.getSimpleName());
        stringBuilder.append(" : ");

        if (item == null) {
            stringBuilder.append("NULL");
        } else {
            stringBuilder.append("ID: ").append(item.productId).append(" | ");
            stringBuilder.append("Shop: ").append(item.shop);
        }

        return stringBuilder.toString();
    }


}
