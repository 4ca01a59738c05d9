/*
 * Maps numeric purchase states to constants, including GIFTED as 3 beyond the store's values 0 to
 * 2.
 */
package co.syvizo.m.payment.util;

public enum PurchaseState {

    UNKNOWN(-1),

    // Purchase state of the order. Possible values are 0 (purchased), 1 (canceled), or 2 (refunded).
    STATE_PURCHASED(0),
    STATE_CANCELED(1),
    STATE_REFUNDED(2),
    GIFTED(3);

    private final int id;

    PurchaseState(int id) {
        this.id = id;
    }

    /**
     * Any id without a matching constant, as well as -1, yields UNKNOWN.
     */
    public static PurchaseState fromId(int id) {
        PurchaseState[] purchaseStates = values();
        for(PurchaseState state : purchaseStates) {
            if(state.id == id) {
                return state;
            }
        }

        return UNKNOWN;
    }

    public int getId() {
        return id;
    }
}
