/*
 * Tracks bridging analytics for sources such as the shoutbar, the lock screen and home widget
 * hints. Some methods store a record through createAndStore. Others log a virtual view and raise
 * an Action through doRaise, and the three-argument bridgingAction does both. Stored records carry
 * the count of unseen active items and the count of active vocabulary packs, read at call time.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.actions.BridgingAction;
import co.syvizo.m.getpacks.data.core.PackRecommendation;

public class BridgingAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(BridgingAnalyticsEvent.class);

    private BridgingAnalyticsEvent() {}

    private enum Action {
        IsShown,
        UserTriggersBridgingAction;
    }

    /**
     * Builds a new object on every call, unlike the shared instances of other analytics events;
     * the class holds no fields of its own.
     */
    public static BridgingAnalyticsEvent get() {
        return new BridgingAnalyticsEvent();
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Bridging;
    }

    /**
     * Logs that bridging content is shown, using the value of the server interaction mode.
     *
     * @param source Sets the source of the call to identify the intention without using particular flags
     * @param mode The server interaction mode whose value is logged.
     */
    public void logUserSeesBridgingContent(Source source, ServerInteractionMode mode) {
        // Passes the mode's numeric value, -1 or 0, into the packID parameter of the int overload,
        // so the raised event carries the mode value in the pack id slot.
        this.logUserSeesBridgingContent(source, mode.getValue());
    }

    /**
     * This two-argument bridgingAction and browsePacksAction both only record a shown event
     * through logUserSeesBridgingContent; neither records a trigger.
     */
    public void bridgingAction(Source source, ServerInteractionMode mode) {
        this.logUserSeesBridgingContent(source, mode);
    }

    public void browsePacksAction(Source source, ServerInteractionMode mode) {
        this.logUserSeesBridgingContent(source, mode);
    }

    public void trackUserSeesBridgingContent(Source source, ServerInteractionMode serverInteractionMode) {
        // Both counts are queried from the DAOs when this runs, so the record reflects the state
        // at the moment it is stored.
        createAndStore(EventCategory.BRIDGING, BridgingAction.IS_SHOWN, EventLabel.VIEW, source.name(), String.valueOf(serverInteractionMode.getValue()), VocabularyKnowledgeDao.countUnseenActiveItems(), PackSelectionDao.countActive(PackType.Vocab));
    }

    public void noContentAction(Source source, ServerInteractionMode interactionMode) {

        // Unlike the three-argument bridgingAction, this stores no pack id and raises nothing, and
        // the interaction mode is not recorded.
        createAndStore(
                EventCategory.BRIDGING,
                BridgingAction.USER_TRIGGERED_BRIDGING_ACTION,
                EventLabel.DECISION,
                source.name(),
                VocabularyKnowledgeDao.countUnseenActiveItems(),
                PackSelectionDao.countActive(PackType.Vocab));
    }

    /**
     * @param source Sets the source of the call to identify the intention without using particular flags
     * @param packID The value logged along with the source.
     */
    public void logUserSeesBridgingContent(Source source, int packID) {
        // A null source throws at the switch. Only Shoutbar_Bridge and the two LockScreen_Bridge
        // sources log a virtual view; LockScreen_NoContent and HomeWidget_Hint match no case and
        // only raise the event.
        switch (source) {
            case Shoutbar_Bridge:
                ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Bridging_ShoutbarShown);
                break;
            case LockScreen_Bridge_BrowsePacks:
            case LockScreen_Bridge_Recommendation:
                ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Bridging_PuzzleShown);
                break;
        }
        doRaise(Action.IsShown, source, packID);
    }

    /**
     * @param source Sets the source of the call to identify the intention without using particular flags
     * @param interactionMode Not used.
     */
    public void bridgingAction(Source source, ServerInteractionMode interactionMode, PackRecommendation packRecommendation) {

        // A null packRecommendation throws at the store call below, after the virtual view here
        // has already been logged.
        switch (source) {
            case Shoutbar_Bridge:
                ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Bridging_ShoutbarActivated);
                break;
            case LockScreen_Bridge_BrowsePacks:
            case LockScreen_Bridge_Recommendation:
                ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Bridging_PuzzleActivated);
                break;
        }

        createAndStore(
                EventCategory.BRIDGING,
                BridgingAction.USER_TRIGGERED_BRIDGING_ACTION,
                EventLabel.DECISION,
                source.name(),
                String.valueOf(packRecommendation.getId()),
                VocabularyKnowledgeDao.countUnseenActiveItems(),
                PackSelectionDao.countActive(PackType.Vocab));

        doRaise(Action.UserTriggersBridgingAction, source, packRecommendation.getId());
    }

    public void trackPackRecommendationUpdate(EventLabel successOrFail, int sectionID, int recommendedPackID) {
        // The caller's successOrFail is passed as the label, so the same action is stored with a
        // success or failure label.
        createAndStore(EventCategory.BRIDGING, BridgingAction.PACK_RECOMMENDATION_UPDATE_TRIGGERED, successOrFail, sectionID, recommendedPackID);
    }

    public enum Source {
        Shoutbar_Bridge,
        LockScreen_NoContent,
        LockScreen_Bridge_Recommendation,
        LockScreen_Bridge_BrowsePacks,
        HomeWidget_Hint
    }

    public enum ServerInteractionMode {
        /**
         * logUserSeesBridgingContent and trackUserSeesBridgingContent record this value, -1 or 0,
         * not the ordinal.
         */
        NoServerInteraction(-1),
        ServerInteraction(0);


        private int value;

        ServerInteractionMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
