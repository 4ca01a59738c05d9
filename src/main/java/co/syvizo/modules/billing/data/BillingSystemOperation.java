package co.syvizo.modules.billing.data;

/**
 * Signal which operation was accessed in billing system context
 */
public enum BillingSystemOperation
{
    FetchPurchases,
}
