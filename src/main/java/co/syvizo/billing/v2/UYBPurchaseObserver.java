/*
 * Handles billing callbacks from PurchaseObserver. Three callbacks only log what they receive. A
 * purchase-state change is mirrored into locally stored purchases through a PurchaseController
 * built on the base class context. Each change creates a new PurchasedItem keyed by the product
 * ID, which is added for PURCHASED and removed for REFUNDED or CANCELED.
 */
package co.syvizo.billing.v2;

import android.content.Context;
import android.os.Handler;

import co.syvizo.controller.PurchaseController;
import co.syvizo.database.model.PURCHASE_ITEM;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.database.model.SUBSCRIPTION_TYPE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class UYBPurchaseObserver extends PurchaseObserver {

    private static final LLog LOG = LLogImpl.getLogger(UYBPurchaseObserver.class);

    public UYBPurchaseObserver(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onBillingSupported(boolean supported, String type) {
        // This callback only logs; it stores no billing-support state.
        LOG.i("billingSupported: " + supported +" "+ type);
    }

    @Override
    public void onPurchaseStateChange(PURCHASE_STATE purchaseState, String itemId,
            long purchaseTime, String developerPayload) {
        LOG.i("purchaseStateChanged: " + purchaseState + " " + itemId +" "+ purchaseTime +" "+ developerPayload);

        // mContext comes from the base class, and a new controller is built for every state
        // change.
        PurchaseController purchaseController = new PurchaseController(mContext);

        // The item carries only the product ID, plus a type when the product is a subscription.
        PurchasedItem item = new PurchasedItem();
        item.setProductId(itemId);

        // The subscription type is set before the switch, so it is present for removals as well as
        // additions.
        if(PURCHASE_ITEM.isSubscription(itemId)) {
            item.setType(SUBSCRIPTION_TYPE.PURCHASED);
        }

        // Any purchase state other than the three listed is logged above and changes nothing.
        switch(purchaseState) {
            case PURCHASED:
                purchaseController.addPurchasedItem(item);
                break;
            case REFUNDED:
            case CANCELED:
                purchaseController.removePurchasedItem(item);
        }
    }

    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            RESPONSE_CODE responseCode) {
        // The purchase-request response is only logged; stored purchases change through
        // onPurchaseStateChange.
        LOG.i("requestPurchaseResponse: " + request +" "+ responseCode);
    }

    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            RESPONSE_CODE responseCode) {
        LOG.i("restoreTransactionsResponse: " + request +" "+ responseCode);
    }
}
