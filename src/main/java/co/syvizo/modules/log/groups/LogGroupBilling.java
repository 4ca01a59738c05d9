/*
 * Collects the billing system, its logger and action type, and purchase records with their data
 * access into BILLING. ALL copies BILLING, giving this group the same ALL field the other groups
 * expose.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.database.dao.PurchasedItemDao;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.analytics.tracers.misc.actions.BillingAction;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.log.BillingLogger;

import java.util.HashSet;

/**
 * Reasonable classes to log
 */
public class LogGroupBilling {
    public static final HashSet<Class> BILLING = new HashSet<Class>();
    static {
        BILLING.add(BillingSystem.class);
        BILLING.add(BillingAction.class);
        BILLING.add(BillingLogger.class);
        BILLING.add(PurchasedItem.class);
        BILLING.add(PurchasedItemDao.class);
    }


    /**
     * ALL is a separate set, not the same object as BILLING, so additions made to BILLING after
     * class initialization are not seen here.
     */
    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(BILLING);
    }
}
