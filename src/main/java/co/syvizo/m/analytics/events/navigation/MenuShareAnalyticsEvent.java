/*
 * Records a user's intent to share a pack, writing the event straight to the analytics database
 * rather than through doRaise. All callers of get() share one instance that is created when the
 * class loads.
 */
package co.syvizo.m.analytics.events.navigation;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.MarketplaceAction;

public class MenuShareAnalyticsEvent extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(MenuShareAnalyticsEvent.class);

    /**
     * Built eagerly, and get() returns this same object on every call.
     */
    private static MenuShareAnalyticsEvent instance = new MenuShareAnalyticsEvent();

    public void tracePackSharing(long packID) {
        LOG.i("Tracing users intention to share pack with the ID " + packID);
        // Stored under GET_PACKS with the PACK_SHARING action and the SHOW label, keyed by the
        // pack id, so share intents sit beside the other marketplace events.
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, MarketplaceAction.PACK_SHARING, EventLabel.SHOW, packID);
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Share;
    }

    public static MenuShareAnalyticsEvent get() {
        return instance;
    }
}
