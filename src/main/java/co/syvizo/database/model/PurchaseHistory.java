/*
 * Declares the columns of one order row: setters fill every column, while only the order id and
 * state can be read back through this class.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.billing.v2.PURCHASE_STATE;
import co.syvizo.m.application.database.model.SequentialModelParent;

/**
 * ORMLite table of the orders of in-app purchases, one row an order.
 */
@DatabaseTable(tableName = PurchaseHistory.TABLE_NAME)
public class PurchaseHistory extends SequentialModelParent {

    public static final String TABLE_NAME = "purchase_history";

    @DatabaseField
    private String orderId;

    @DatabaseField
    private String productId;

    @DatabaseField
    private String packageName;

    /**
     * ORMLite stores an enum field by its name by default; the value usually comes through
     * PURCHASE_STATE.valueOf(int), which turns an unknown billing number into CANCELED.
     */
    @DatabaseField
    private PURCHASE_STATE state;

    @DatabaseField
    private long purchaseTime;

    @DatabaseField
    private String purchaseToken;

    @DatabaseField
    private String developerPayload;

    /**
     * Stays 0, the long default, until setSynchronizedAt is called.
     */
    @DatabaseField
    private long synchronizedAt;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PURCHASE_STATE getState() {
        return state;
    }

    public void setState(PURCHASE_STATE state) {
        this.state = state;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setSynchronizedAt(long synchronizedAt) {
        this.synchronizedAt = synchronizedAt;
    }
}
