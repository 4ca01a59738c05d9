package co.syvizo.modules.billing.data;

/**
 * All classes should implement that interface to be used in BillingServices.
 */
public interface UybPurchaseInfo
{
    /**
     * Every implementation here returns fixed ids and USD as the currency code.
     */
    String getProductId();
    String getPriceAsString();
    double getPrice();
    String getCurrencyCode();
    String getTitle();
}
