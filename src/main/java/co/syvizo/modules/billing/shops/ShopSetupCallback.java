/*
 * Receives the requester whose setup succeeded or failed.
 */
package co.syvizo.modules.billing.shops;

public interface ShopSetupCallback {
    void onSuccess(PurchasedItemsRequester requester);
    void onFailure(PurchasedItemsRequester requester);
}
