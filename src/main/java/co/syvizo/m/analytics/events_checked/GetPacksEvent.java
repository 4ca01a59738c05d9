/*
 * Records pack details being opened from a deep link under the DEEP_LINKS category, and logs the
 * same values it stores so the log line matches the event.
 */
package co.syvizo.m.analytics.events_checked;

import android.support.annotation.Nullable;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.DeepLinkAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.deeplinking.DeepLinkContentX;

public class GetPacksEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(GetPacksEvent.class);
    private static GetPacksEvent instance = new GetPacksEvent();

    public static GetPacksEvent get() {
        return instance;
    }

    public void trackDeepLinkOpening(long packID, @Nullable DeepLinkContentX content) {
        // Keep these values in the same order as the call below: category, action, label, the five
        // content fields, then packID.
        LOG.i("Trace deep link consument with the following data: " +
                EventCategory.DEEP_LINKS + ", " +
                DeepLinkAction.OPEN_PACK_DETAILS + ", " +
                EventLabel.RECEIVED + ", " +
                (content != null ? content.campaign : null) + ", " +
                (content != null ? content.source : null) + ", " +
                (content != null ? content.medium : null) + ", " +
                (content != null ? content.content : null) + ", " +
                (content != null ? content.term : null) + ", " +
                packID
        );
        // content may be null, and then each of its five fields is stored as null while packID is
        // still stored; with null content and packID 42, the log ends ", null, null, null, null,
        // null, 42".
        getDbAnalytics().createAndStore(
                EventCategory.DEEP_LINKS,
                DeepLinkAction.OPEN_PACK_DETAILS,
                EventLabel.RECEIVED,
                content != null ? content.campaign : null,
                content != null ? content.source : null,
                content != null ? content.medium : null,
                content != null ? content.content : null,
                content != null ? content.term : null,
                packID
        );
    }
}
