package co.syvizo.modules.billing;

/**
 * Gets called, when finish has done, success or failure.
 * Reason: So you can explicitely refresh the UYB UI.
 * for example when focus regained on Unlock screen, in such case you run this update for premium acceptance and need to
 * tell lockScreen about it explicitely.
 */
public interface OnUpdatePurchasesFinishedListener {
    /**
     * Called after a purchase update has run, so the UI can refresh.
     */
    void onUpdatePurchasesFinished();

    class Helper {
        /**
         * No-op listener for callers that don't need the notification. A new instance is returned
         * on each call.
         */
        public static OnUpdatePurchasesFinishedListener createDummy() {
            return new OnUpdatePurchasesFinishedListener() {
                @Override
                public void onUpdatePurchasesFinished() {
                }
            };
        }
    }
}
