/*
 * Checked exception that stores the given product ID as its message.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class SkuFetchFailedException extends Exception {

    public SkuFetchFailedException(String productId) {
        super(productId);
    }

}
