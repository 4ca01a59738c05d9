/*
 * Checked exception whose message is the product ID passed to its constructor.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class BuyAndConsumeWithoutHashEntry extends Exception {
    public BuyAndConsumeWithoutHashEntry(String productID) {
        super(productID);
    }
}
