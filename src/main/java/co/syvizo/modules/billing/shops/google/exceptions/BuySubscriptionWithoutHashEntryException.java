/*
 * Checked exception whose message is set to the product ID its constructor receives.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class BuySubscriptionWithoutHashEntryException extends Exception {

    public BuySubscriptionWithoutHashEntryException(String productID) {
        super(productID);
    }

}
