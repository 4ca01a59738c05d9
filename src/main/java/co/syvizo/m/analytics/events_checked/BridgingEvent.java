/*
 * Records bridging-related analytics under the BRIDGING category. Each public method writes one
 * row through getDbAnalytics().createAndStore and picks its own BridgingAction and EventLabel. The
 * pack-decision overload also raises a product-analytics event. Source and ServerInteractionMode
 * each supply a name and a numeric value, and most calls store both side by side. Instances hold
 * no state, and get() returns a new object each time.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToLong;
import co.syvizo.m.analytics.tracers.misc.actions.BridgingAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.PackRecommendation;

public class BridgingEvent extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(BridgingEvent.class, true);
    private static final EventCategory category = EventCategory.BRIDGING;

    /**
     * These constants are passed as the action to doRaise for product analytics; they are separate
     * from the BridgingAction values stored in the database.
     */
    private enum  Action {
        IsShown,
        UserTriggersBridgingAction
    }

    /**
     * Each Source has a numeric value returned by getValue() and a short public name string. The
     * pack-decision overload of bridgingAction stores that name field, while the other methods
     * store the constant's name() instead.
     */
    public enum Source implements IAnalyticsEnumToLong {
        SHOUTBAR_BRIDGE(1, "SH_BRIDGE"),
        LS_NO_CONTENT(2, "SH_BRIDGE"),
        LS_BRIDGE_RECOMMENDATION(3, "HAS_REC_BRIDGE"),
        LS_BRIDGE_PACKS(4, "NO_REC_BRIDGE"),
        HOME_WIDGET_HINT(5, "HW_HINT");

        private final long value;
        public final String name;

        Source(long value, String name) {
            this.value = value;
            this.name = name;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    public enum ServerInteractionMode implements IAnalyticsEnumToLong {
        SERVER_FALSE(1),
        SERVER_TRUE(2);

        private long value;

        ServerInteractionMode(int value) {
            this.value = value;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

    private BridgingEvent() {
    }

    public static BridgingEvent get() {
        return new BridgingEvent();
    }


    /**
     * Stores a user-triggered action labelled VIEW, with the source and mode names as text and
     * their numeric values; for example LS_BRIDGE_PACKS with SERVER_TRUE stores "LS_BRIDGE_PACKS",
     * "SERVER_TRUE", 4, 2.
     */
    public void bridgingAction(Source source, ServerInteractionMode serverInteractionMode) {
        getDbAnalytics().createAndStore(category, BridgingAction.USER_TRIGGERED, EventLabel.VIEW, source.name(), serverInteractionMode.name(), source.getValue(), serverInteractionMode.getValue());
    }

    /**
     * Labels the row DECISION and stores the source's name field, such as "HAS_REC_BRIDGE" for
     * LS_BRIDGE_RECOMMENDATION, with no numeric values. It then raises a product event carrying
     * the source and the pack id, so pack must be non-null here.
     */
    public void bridgingAction(Source source, ServerInteractionMode serverInteractionMode, PackRecommendation pack) {
        getDbAnalytics().createAndStore(category, BridgingAction.USER_TRIGGERED, EventLabel.DECISION, source.name, serverInteractionMode.name());
        doRaise(ProductAnalyticsCategory.Bridging, Action.UserTriggersBridgingAction, source, pack.getId());
    }

    public void logUserSeen(Source source, ServerInteractionMode mode) {
        getDbAnalytics().createAndStore(category, BridgingAction.IS_SHOWN, EventLabel.VIEW, source.name(), mode.name(), source.getValue(), mode.getValue());
    }

    public void noContentAction(Source source, ServerInteractionMode serverInteractionMode) {
        getDbAnalytics().createAndStore(category, BridgingAction.NO_CONTENT_LOCKSCREEN, EventLabel.INFO, source.name(), serverInteractionMode.name());
    }

    /**
     * Stores the rejected pack's title and its id as text, followed by the source and mode names
     * and their numeric values; pack must be non-null.
     */
    public void reject(Source source, ServerInteractionMode mode, PackRecommendation pack) {
        getDbAnalytics().createAndStore(
                category,
                BridgingAction.REJECT,
                EventLabel.VIEW,
                pack.getTitle(),
                pack.getId() + "",
                source.name(),
                mode.name(),
                source.getValue(),
                mode.getValue());
    }

    /**
     * The caller picks the event label; the section id and the recommended pack id are stored as
     * given.
     */
    public void trackPackRecommendationUpdate(EventLabel successOrFail, int sectionId, int recommendedPackId) {
        getDbAnalytics().createAndStore(category, BridgingAction.PACK_REC_UPDATE_TRIGGERED, successOrFail, sectionId, recommendedPackId);
    }
}
