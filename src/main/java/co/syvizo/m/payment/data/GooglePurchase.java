/*
 * Stores a purchase as an ORMLite row of the table purchases_google, with each field mapped to the
 * column named by its constant. A row comes either from a billing Purchase through the second
 * constructor or from createGift for one of the three gift product ids. createGift fills only the
 * product, order id, time and GIFTED state. setAttributesFrom copies every mapped field from
 * another row onto this one, so an existing row takes over the other row's purchase data while
 * keeping its own id.
 */
package co.syvizo.m.payment.data;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.payment.util.Purchase;
import co.syvizo.m.payment.util.PurchaseState;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A purchase stored on the device until it is uploaded to the server. Besides Google Play
 * purchases it holds the gifted marker purchases (old user, developer, app of the day).
 */
@DatabaseTable(tableName = "purchases_google")
public class GooglePurchase extends SequentialModelParent {

    /**
     * Each constant names a database column; renaming one renames that column, so rows already
     * stored under the old name would no longer map.
     */
    public static final String DEVELOPER_PAYLOAD = "developerPayload";
    public static final String ORDER_ID = "orderId";
    public static final String PACKAGE_NAME = "packageName";
    public static final String PRODUCT_ID = "productId";
    public static final String PURCHASE_TIME = "purchaseTime";
    public static final String PURCHASE_TOKEN = "purchaseToken";
    public static final String PURCHASE_STATE = "purchaseState";
    public static final String VALID_UNTIL = "validUntil";

    /**
     * Product ids of the gift purchases made by createGift; gifts carry no package name, token or
     * developer payload.
     */
    public static final String PRODUCT_OLD_USER = "semper_gift.old_user";
    public static final String PRODUCT_DEV_USER = "semper_gift.dev_user";
    public static final String PRODUCT_APP_OF_THE_DAY = "semper_gift.app_of_the_day";

    @DatabaseField(columnName = DEVELOPER_PAYLOAD)
    private String developerPayload;

    @DatabaseField(columnName = ORDER_ID)
    private String orderId;

    @DatabaseField(columnName = PACKAGE_NAME)
    private String packageName;

    @DatabaseField(columnName = PRODUCT_ID)
    private String productId;

    @DatabaseField(columnName = PURCHASE_TIME)
    private long purchaseTime;

    @DatabaseField(columnName = PURCHASE_TOKEN)
    private String purchaseToken;

    /**
     * Holds the int id of a PurchaseState, not the enum itself; gifts store
     * PurchaseState.GIFTED.getId().
     */
    @DatabaseField(columnName = PURCHASE_STATE)
    private int purchaseState;

    /**
     * Stays 0 unless setValidUntil or setAttributesFrom sets it; neither constructor nor
     * createGift fills it.
     */
    @DatabaseField(columnName = VALID_UNTIL)
    private long validUntil;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads; every field starts at
     * its default.
     */
    public GooglePurchase() {
        // For ORM
    }

    /**
     * Copies the seven store fields of the purchase; validUntil is not taken from it and stays 0.
     */
    public GooglePurchase(Purchase purchase) {
        this.developerPayload = purchase.getDeveloperPayload();
        this.orderId = purchase.getOrderId();
        this.packageName = purchase.getPackageName();
        this.productId = purchase.getProductId();
        this.purchaseTime = purchase.getPurchaseTime();
        this.purchaseToken = purchase.getToken();
        this.purchaseState = purchase.getPurchaseState();
    }

    private static GooglePurchase createGift(String productId) {
        GooglePurchase gift = new GooglePurchase();
        long now = System.currentTimeMillis();
        gift.productId = productId;
        // The order id is the product id, a dot and the creation time in milliseconds: a time of
        // 1234 gives semper_gift.old_user.1234. Two gifts of one product made in the same
        // millisecond therefore share an order id.
        gift.orderId = productId + "." + now;
        gift.purchaseTime = now;
        gift.purchaseState = PurchaseState.GIFTED.getId();
        return gift;
    }

    public static GooglePurchase createAppOfTheDay() {
        return createGift(PRODUCT_APP_OF_THE_DAY);
    }

    public static GooglePurchase createDevUser() {
        return createGift(PRODUCT_DEV_USER);
    }

    public static GooglePurchase createOldUser() {
        return createGift(PRODUCT_OLD_USER);
    }

    /**
     * Copies the purchase data (not the id or the timestamps) from the given purchase.
     */
    public void setAttributesFrom(GooglePurchase that) {
        this.developerPayload = that.developerPayload;
        this.orderId = that.orderId;
        this.packageName = that.packageName;
        this.productId = that.productId;
        this.purchaseTime = that.purchaseTime;
        this.purchaseToken = that.purchaseToken;
        this.purchaseState = that.purchaseState;
        // validUntil is copied here too, unlike in the Purchase constructor.
        this.validUntil = that.validUntil;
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

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    @Override
    public String toString() {
        // Shows only the id, order id, product id and state; payload, package name and token are
        // left out.
        return "GooglePurchase{" +
                "id=" + getId() +
                ", orderId=" + orderId +
                ", productId=" + productId +
                ", purchaseState=" + purchaseState +
                "}";
    }
}
