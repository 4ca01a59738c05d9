package co.syvizo.modules.billing.data;

/**
 * Helper class to indicate the purchase state.
 */
public enum PurchaseState
{
    CANCELED(1),
    PURCHASED(0),
    REFUNDED(2);

    private int code;

    PurchaseState(int code)
    {
        this.code = code;
    }

    /**
     * Looks up by code, not by ordinal, so reordering the constants is harmless. Any unknown code,
     * e.g. 7, yields CANCELED.
     */
    public static PurchaseState valueOf(int index)
    {
        // if we wouldn't find a purchase state on the given index, then its 'canceled'
        PurchaseState purchaseState = CANCELED;

        for (PurchaseState state : PurchaseState.values())
        {
            if (state.code == index)
            {
                purchaseState = state;
                break;
            }
        }

        return purchaseState;
    }
}
