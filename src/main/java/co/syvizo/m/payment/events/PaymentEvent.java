/*
 * Records payment-related analytics events in the PAYMENT category through the inherited
 * getDbAnalytics() store. Store-feedback methods log a FAIL event with the method name as text
 * and, where given, the product id. Seen and click methods log VIEW or CLICK events with a source
 * name or a fixed number.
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

public class PaymentEvent extends AnalyticsEventBase
{

    private static final LLog LOG = LLogImpl.getLogger(PaymentEvent.class, true);
    private static final EventCategory P = EventCategory.PAYMENT;

    /**
     * The private constructor means instances come only from get(), which returns a fresh object
     * on each call.
     */
    private PaymentEvent()
    {
    }

    public static PaymentEvent get()
    {
        return new PaymentEvent();
    }

    /**
     * productID must be non-null, because getProductId() is called on it; the log line alone would
     * accept null. The same applies to the next two methods.
     */
    public void onConnectionLost(ProductID productID)
    {
        LOG.v("onConnectionLost( id: " + productID +" )");

        getDbAnalytics().createAndStore(P, PaymentAction.BUY_GOOGLE_FEEDBACK, EventLabel.FAIL, "onConnectionLost", productID.getProductId());
    }

    public void onPurchaseCancelled(ProductID productID)
    {
        LOG.v("onPurchaseCancelled( id: " + productID + " )");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_GOOGLE_FEEDBACK, EventLabel.FAIL, "onPurchaseCancelled", productID.getProductId());
    }

    public void onPurchaseAlreadyOwned(ProductID productID)
    {
        LOG.v("onPurchaseAlreadyOwned( id: " + productID + " )");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_GOOGLE_FEEDBACK, EventLabel.FAIL, "onPurchaseAlreadyOwned", productID.getProductId());
    }

    /**
     * Has no product id to record, so the shorter createAndStore overload is used.
     */
    public void logProductFetchFail()
    {
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_GOOGLE_FEEDBACK, EventLabel.FAIL, "productsFetchFail");
    }

    public void logSeen(PaymentSource paymentSource)
    {
        LOG.v("logSeen() - source: " + paymentSource);
        // Stores the enum constant's name, so renaming a PaymentSource constant changes the
        // recorded label.
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_SEEN, EventLabel.VIEW, paymentSource.name());
    }

    public void logParentsLinkClick()
    {
        LOG.v("logParentsLinkClick()");
        // The numbers passed by the click methods are fixed per button: purchase 1, link 2, later
        // 3.
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_CLICK, EventLabel.CLICK, "link", 2);
    }

    public void logLaterClick()
    {
        LOG.v("logLaterClick()");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_CLICK, EventLabel.CLICK, "later", 3);
    }

    public void logPurchaseClick()
    {
        LOG.v("logPurchaseClick()");
        getDbAnalytics().createAndStore(P, PaymentAction.BUY_CLICK, EventLabel.CLICK, "purchase", 1);
    }
}
