/*
 * Checked exception whose message is the product ID given at construction.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class BuyItemWithoutHashEntryException extends Exception {
    public BuyItemWithoutHashEntryException(String productID) {
        super(productID);
    }
}
