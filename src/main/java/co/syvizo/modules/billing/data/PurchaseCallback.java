package co.syvizo.modules.billing.data;

import co.syvizo.modules.billing.shops.google.v3_convenience_classes.BillingResult;

/**
 * A purchasing process could result in any of the three cases:
 *
 * 1. successful -> Pretty obvious
 * 2. unsuccessful -> Error cases
 * 3. failedSetup -> Biller's setup was not done
 *
 * We need purchaseInfo as origin-parameter to recognize it easily.
 */
public interface PurchaseCallback
{
    /**
     * Each method gets back the purchaseInfo the purchase started with. Only unsuccessful carries
     * a BillingResult; failedSetup carries none.
     */
    void successful(final UybPurchaseInfo purchaseInfo);
    void unsuccessful(final UybPurchaseInfo purchaseInfo, BillingResult reason);
    void failedSetup(final UybPurchaseInfo purchaseInfo);
}
