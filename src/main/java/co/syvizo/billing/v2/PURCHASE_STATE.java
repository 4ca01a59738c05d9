package co.syvizo.billing.v2;

/**
 * The state of an order as Play billing reports it; the ordinal is the number billing sends.
 */
public enum PURCHASE_STATE {
    PURCHASED,
    CANCELED,
    REFUNDED;

    /**
     * An unknown number counts as canceled.
     */
    public static PURCHASE_STATE valueOf(int index) {
        PURCHASE_STATE[] values = values();
        if (index < 0 || index >= values.length) {
            return CANCELED;
        }
        return values[index];
    }
}
