package co.syvizo.billing.v2;

/**
 * State of an in-app purchase, in the order of the store's purchaseState numbers (0 purchased,
 * 1 canceled, 2 refunded).
 */
public enum PURCHASE_STATE {
    PURCHASED,
    CANCELED,
    REFUNDED;

    /**
     * The state for the store's purchaseState number; a number out of range counts as CANCELED.
     */
    public static PURCHASE_STATE valueOf(int index) {
        PURCHASE_STATE[] values = PURCHASE_STATE.values();
        if (index < 0 || index >= values.length) {
            return CANCELED;
        }
        return values[index];
    }
}
