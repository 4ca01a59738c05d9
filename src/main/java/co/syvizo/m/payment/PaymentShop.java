/*
 * Defines the contract of a billing store: init loads the given products, refresh reloads them,
 * and tearDown releases the store. Owned items are read through the purchase getters, and
 * purchases are started with a listener for the outcome.
 */
package co.syvizo.m.payment;

import android.app.Activity;
import android.content.Intent;

import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.Purchase;

import java.util.List;

public interface PaymentShop {

    void addAvailableInAppItem(ProductID id);
    void consume(Purchase purchase);
    List<Purchase> getInAppPurchases();
    List<Purchase> getSubscriptions();

    /**
     * Returns true when the result belonged to the store's purchase flow, so the calling activity
     * can skip its own handling.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void init(List<ProductID> productIDs);
    void init();
    boolean isInitialized();

    void purchase(Activity activity, ProductID itemToPurchase, OnPurchaseFinishedListener onPurchaseFinishedListener);

    void refresh();

    void tearDown();

    ProductDetails tryGetProductDetails(ProductID productID);
}
