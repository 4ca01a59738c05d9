package co.syvizo.modules.billing.data;

/**
 * Wrapper to wrap the own enums from google together.
 *
 * That's enough to lock down Google dependency into their own folders.
 */
public enum  PurchaseItemType
{
    /**
     * This module's own item kinds, so code outside the Google shop package never sees Google's
     * types.
     */
    SINGLE_PURCHASE,
    MULTI_PURCHASE
}
