package co.syvizo.modules.billing.exceptions;

import co.syvizo.modules.billing.data.BillingSystemOperation;
import co.syvizo.modules.billing.shops.ShopType;

/**
 * Should be thrown immediately when the system is not allowed to work with IAPs.
 * Takes action only in execution paths where that permission would be needed.
 * (Example: Mustn't be there on Startup, but we want a result on shop creation UI widget)
 */
public class BillingSystemConfigException extends Exception
{
    /**
     * A configuration exception can occur for general reasons, but also for shop specific ones. This is
     * added here, so that supressing any spcific check can be tested from the outside
     */
    public enum ExType
    {
        /**
         * The only type for now. Nothing here branches on it; it only appears in the message.
         */
        Disabled
    }

    /**
     * @param billingSystemOperation Necessary to log operation where
     */
    public BillingSystemConfigException(BillingSystemOperation billingSystemOperation, ShopType target, ExType exType)
    {
        // Joins the three values with " | ", e.g. "FetchPurchases | <shop> | Disabled". A null
        // argument prints as null.
        super(billingSystemOperation + " | " + target + " | " + exType);
    }
}
