/*
 * Keeps store query results in two maps keyed by product id, one for product details and one for
 * owned purchases. Adding a second entry with an id already present replaces the first,
 * erasePurchase drops a purchase by id, and getAllPurchases returns a new list in no fixed order.
 */
package co.syvizo.m.payment.google.util;

import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the store reported: details of the queried products and the purchases the user owns,
 * both keyed by product id.
 */
public class Inventory {

    private final Map<String, ProductDetails> productDetails = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    public void addProductDetails(ProductDetails details) {
        productDetails.put(details.getProductId(), details);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getProductId(), purchase);
    }

    public void erasePurchase(String productId) {
        purchases.remove(productId);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases.values());
    }

    /**
     * Returns null for an id whose details were never added.
     */
    public ProductDetails getProductDetails(String productId) {
        return productDetails.get(productId);
    }

    public boolean hasPurchase(String productId) {
        return purchases.containsKey(productId);
    }
}
