/*
 * Records when bridging content is shown or acted on from the shout bar, lock screen or home
 * widget, and records pack recommendation updates. Each view or action entry also stores two
 * counts read at call time: unseen active vocabulary items and active vocab packs. The overloads
 * that take a ServerInteractionMode forward its number into the pack id slot.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.BridgingAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class BridgingTracer {

    public enum Source {
        Shoutbar,
        LockScreen,
        HomeWidget
    }

    /**
     * Numbers stored in place of a pack id: -1 for no server interaction and 0 for server
     * interaction. A real pack id goes through the int overloads.
     */
    public enum ServerInteractionMode {
        NoServerInteraction(-1),
        ServerInteraction(0);

        private int value;

        ServerInteractionMode(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }
    private static LLog LOG = LLogImpl.getLogger(BridgingTracer.class);

    /**
     * Creates a tracking entry for every time the User sees Bridging Content, regardless where it's been shown
     */
    public static void trackUserSeesBridgingContent(Source source, ServerInteractionMode serverInteractionMode) {
        LOG.d("trackUserSeesBridgingContent() called");
        // Forwards -1 or 0, so the entry's pack text reads "-1" or "0".
        trackUserSeesBridgingContent(source, serverInteractionMode.getValue());
    }

    public static void trackUserSeesBridgingContent(Source source, int packID) {
        // Both counts are queried through the DAOs on every call, so each view costs two queries
        // before the entry is stored.
        long unseenActiveItems = VocabularyKnowledgeDao.countUnseenActiveItems();
        long activePacks = PackDao.countActivePacks(PackType.Vocab);
        AnalyticsDao.createAndStore(EventCategory.BRIDGING, BridgingAction.IS_SHOWN, EventLabel.VIEW, source.name(), String.valueOf(packID), unseenActiveItems, activePacks);
    }

    /**
     * Creates a tracking entry for every bridging puzzle triggered (pushed as notification) in lockscreen, homewidget or shoutbar.
     * We track whether the user pressed the "no"/"yes" button (if there was one)
     */
    public static void trackUserTriggersBridgingAction(Source source, ServerInteractionMode serverInteractionMode) {
        LOG.d("trackUserTriggersBridgingAction() called");
        trackUserTriggersBridgingAction(source, serverInteractionMode.getValue());
    }

    public static void trackUserTriggersBridgingAction(Source source, int packID) {
        long unseenActiveItems = VocabularyKnowledgeDao.countUnseenActiveItems();
        long activePacks = PackDao.countActivePacks(PackType.Vocab);
        // Same layout as the view entry, but stored under the triggered-action action with a
        // DECISION label.
        AnalyticsDao.createAndStore(EventCategory.BRIDGING, BridgingAction.USER_TRIGGERED_BRIDGING_ACTION, EventLabel.DECISION, source.name(), String.valueOf(packID), unseenActiveItems, activePacks);
    }

    public static void trackPackRecommendationUpdate(EventLabel successOrFail, int sectionID, int recommendedPackID) {
        // The section id and the recommended pack id are stored as the two numeric values.
        AnalyticsDao.createAndStore(EventCategory.BRIDGING, BridgingAction.PACK_RECOMMENDATION_UPDATE_TRIGGERED, successOrFail, sectionID, recommendedPackID);
    }
}
