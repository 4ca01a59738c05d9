/*
 * Billing analytics actions whose int codes run from 0 to 5 in declaration order; fromInt turns a
 * code back into its constant, or logs and returns null.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum BillingAction implements IAnalyticsEnumToInt
{

    NOT_SET(0),

    BILLING_SETUP(1),
    MIGRATION(2),
    UPDATE_PURCHASES(3),
    FETCH_PURCHASABLE(4),
    PAYWALL_SHOWN_TO_USER(5);


    private static final LLog LOG = LLog.getLogger(BillingAction.class);

    private final int intValue;

    /**
     * Each constant stores its code here, and getValue hands it to IAnalyticsEnumToInt callers.
     */
    BillingAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * Scans values() linearly. fromInt(4) gives FETCH_PURCHASABLE, while fromInt(6) logs "Unmapped
     * index: 6" and returns null.
     */
    public static BillingAction fromInt(int actionEnumId)
    {
        for (BillingAction action : BillingAction.values())
        {
            if(action.getValue() == actionEnumId)
                return action;
        }

        LOG.e("Unmapped index: " + actionEnumId );
        return null;
    }
}
