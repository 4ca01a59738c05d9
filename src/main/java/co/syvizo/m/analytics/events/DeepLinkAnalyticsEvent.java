/*
 * Exposes one shared instance, created at class load. Each tracking call writes an info log line
 * and also stores a record under the deep links category.
 */
package co.syvizo.m.analytics.events;

import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.actions.DeepLinkAction;

/**
 * Tracks the opening of a deep link together with its UTM parameters.
 */
public class DeepLinkAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkAnalyticsEvent.class);
    private static DeepLinkAnalyticsEvent instance = new DeepLinkAnalyticsEvent();

    /**
     * Any UTM value may be null. String concatenation logs it as null, and it is passed to the
     * store as is. The log line and the stored record get the same values in the same order, with
     * packID last, so the log shows exactly what was stored.
     */
    public void trackDeepLinkOpening(long packID, @Nullable String utm_campaign, @Nullable String utm_source, @Nullable String utm_medium, @Nullable String utm_content, @Nullable String utm_term) {
        LOG.i("Trace deep link consument with the following data: " + EventCategory.DEEP_LINKS + ", " + DeepLinkAction.OPEN_PACK_DETAILS + ", " + EventLabel.RECEIVED + ", " + utm_campaign + ", " + utm_source + ", " + utm_medium + ", " + utm_content + ", " + utm_term + ", " + packID);
        getDbAnalytics().createAndStore(EventCategory.DEEP_LINKS, DeepLinkAction.OPEN_PACK_DETAILS, EventLabel.RECEIVED, utm_campaign, utm_source, utm_medium, utm_content, utm_term, packID);
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Deeplinks;
    }

    public static DeepLinkAnalyticsEvent get() {
        return instance;
    }
}
