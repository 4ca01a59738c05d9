/*
 * Records payment clicks, views and billing failures as analytics rows under the PAYMENT category
 * via getDbAnalytics().createAndStore. get() builds a fresh instance on each call and the class
 * adds no fields, so no state carries between calls. Each method body matches its counterpart in
 * FreeTrailExpiredDialogEventAnalytics; only the category differs.
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.PaymentAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.payment.util.ProductID;

/**
 * Handles every payment related analytics.
 */
public class PaymentEventAnalytics extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(PaymentEventAnalytics.class, true);
    private static final EventCategory P = EventCategory.PAYMENT;

    private PaymentEventAnalytics() {
    }

    //<editor-fold desc="Factory">
    public static PaymentEventAnalytics get() {
        return new PaymentEventAnalytics();
    }
    //</editor-fold>
    
    public void logLaterClick() {
        // The later, link and purchase clicks pass 3, 2 and 1 respectively as the last argument,
        // beside their label strings.
        LOG.v("logLaterClick()");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_CLICK, EventLabel.CLICK, "later", 3);
    }

    public void logParentsLinkClick() {
        LOG.v("logParentsLinkClick()");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_CLICK, EventLabel.CLICK, "link", 2);
    }

    public void logProductFetchFail() {
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_GOOGLE_FEEDBACK, EventLabel.FAIL, "productsFetchFail");
    }

    public void logPurchaseClick() {
        LOG.v("logPurchaseClick()");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_CLICK, EventLabel.CLICK, "purchase", 1);
    }

    public void logSeen(PaymentSource source) {
        LOG.v("logSeen() - source: " + source);
        // source must be non-null, because source.name() becomes the stored label.
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_SEEN, EventLabel.VIEW, source.name());
    }

    public void onConnectionLost(ProductID id) {
        LOG.v("onConnectionLost( id: " + id + " )");
        // id must be non-null; its product id string is stored as the extra value, as in the two
        // purchase-outcome methods below.
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_GOOGLE_FEEDBACK, EventLabel.FAIL, "onConnectionLost", id.getProductId());
    }

    public void onPurchaseAlreadyOwned(ProductID id) {
        LOG.v("onPurchaseAlreadyOwned( id: " + id + " )");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_GOOGLE_FEEDBACK, EventLabel.FAIL, "onPurchaseAlreadyOwned", id.getProductId());
    }

    public void onPurchaseCancelled(ProductID id) {
        LOG.v("onPurchaseCancelled( id: " + id + " )");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_GOOGLE_FEEDBACK, EventLabel.FAIL, "onPurchaseCancelled", id.getProductId());
    }

}
