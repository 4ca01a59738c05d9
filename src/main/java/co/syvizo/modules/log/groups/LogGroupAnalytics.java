/*
 * Sorts analytics classes into three sets: technical event types, product analytics, and the
 * server-side analytics store. ALL merges them in a final static block, which must follow the
 * others because Java runs static blocks top to bottom.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.analytics.tracers.misc.actions.AccountsAction;
import co.syvizo.m.analytics.tracers.misc.actions.BillingAction;

import java.util.HashSet;

/**
 * Subgroup of logging classes
 */
public class LogGroupAnalytics {

    /**
     * BillingAction is also in LogGroupBilling.BILLING, so one class can match more than one
     * group.
     */
    public static final HashSet<Class> TECHNICAL = new HashSet<Class>();
    static {
        TECHNICAL.add(EventCategory.class);
        TECHNICAL.add(EventLabel.class);
        TECHNICAL.add(IAnalyticsEnumToInt.class);
        TECHNICAL.add(AccountsAction.class);
        TECHNICAL.add(BillingAction.class);

        TECHNICAL.add(ViewEvent.class);
    }

    public static final HashSet<Class> PRODUCT_GOOGLE_ANALYTICS = new HashSet<Class>();
    static {
        PRODUCT_GOOGLE_ANALYTICS.add(ProductAnalytics.class);
        PRODUCT_GOOGLE_ANALYTICS.add(ProductAnalyticsCategory.class);
        PRODUCT_GOOGLE_ANALYTICS.add(ProductViewIdentifier.class);
    }


    public static final HashSet<Class> SERVER_ANALYTICS = new HashSet<Class>();
    static {
        SERVER_ANALYTICS.add(AnalyticsDao.class);
        SERVER_ANALYTICS.add(AnalyticsEntry.class);
    }


    /**
     * The three sets hold 6, 3 and 2 distinct classes, giving 11 entries. Adding a class to a
     * subset after this block has run does not change ALL.
     */
    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(TECHNICAL);
        ALL.addAll(PRODUCT_GOOGLE_ANALYTICS);
        ALL.addAll(SERVER_ANALYTICS);
    }
}
