/*
 * Billing switch that records, per billing operation, the shop types on which that operation is
 * disabled. disableOperation adds an entry and reports it, and isDisabled looks a pair up. The
 * switch becomes active as soon as any operation is disabled, and no method here removes entries.
 */
package co.syvizo.modules.ccc.dev;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.billing.data.BillingSystemOperation;
import co.syvizo.modules.billing.exceptions.BillingSystemConfigException;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashMap;
import java.util.HashSet;

public class DevSwitchBilling implements DevSwitch
{
    private final String label;
    private final String description;

    private final HashMap<BillingSystemOperation, HashSet<ShopType>> disabledOperations =
            new HashMap<BillingSystemOperation, HashSet<ShopType>>();
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchBilling.class);

    public DevSwitchBilling(String label, String description)
    {
        this.label = label;
        this.description = description;
    }

    @Override
    public boolean isActive()
    {
        return disabledOperations.size() > 0;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getDescription()
    {
        return description;
    }


    /**
     * Every call logs and sends an exception, even for a pair already disabled. The argument order
     * is shop first, the reverse of isDisabled.
     */
    public void disableOperation(ShopType shop, BillingSystemOperation operation)
    {
        LOG.e("Disabled " + operation + " for " + shop);
        ExceptionHandler.logAndSendException(new BillingSystemConfigException(operation, shop, BillingSystemConfigException.ExType.Disabled));

        // The shop set for an operation is created on first use, and a repeated shop is stored
        // only once.
        if (!disabledOperations.containsKey(operation))
        {
            disabledOperations.put(operation, new HashSet<ShopType>());
        }

        disabledOperations.get(operation).add(shop);
    }

    public boolean isDisabled(BillingSystemOperation operation, ShopType shop)
    {
        // Returns false when the operation was never disabled or was disabled only for other
        // shops. For example, after disableOperation(S1, P), isDisabled(P, S2) is false.
        if (disabledOperations.containsKey(operation))
        {
            boolean isDisabled = disabledOperations.get(operation).contains(shop);
            if (isDisabled)
            {
                return true;
            }
        }

        return false;
    }
}
