/*
 * Raises Bridging-category events when bridging content is shown or its action is triggered, with
 * the Source as label. The third argument is a pack id. When the enum overloads are used, it is a
 * ServerInteractionMode value instead.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.modules.log.LLog;

/**
 * Bridging related analytics events
 *
 */
public class BridgingEvent extends EventBase {

    private static final LLog LOG = LLog.getLogger(CoiniumEvent.class);

    @SuppressWarnings("unused")
    public enum Source {
        Shoutbar,
        LockScreen,
        HomeWidget,
    }

    private enum Action {
        IsShown,
        UserTriggersBridgingAction,
    }

    /**
     * Its values fill the packID slot: NoServerInteraction gives -1 and ServerInteraction gives 0.
     */
    public enum ServerInteractionMode {
        NoServerInteraction(-1),
        ServerInteraction(0);

        private int value;

        ServerInteractionMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * For example, HomeWidget with NoServerInteraction raises IsShown with label HomeWidget and
     * value -1.
     */
    public void logUserSeesBridgingContent(Source source, ServerInteractionMode serverInteractionMode) {
        this.logUserSeesBridgingContent(source, serverInteractionMode.getValue());
    }

    public void logUserTriggersBridgingAction(Source source, ServerInteractionMode serverInteractionMode) {
        this.logUserTriggersBridgingAction(source, serverInteractionMode.getValue());
    }

    /**
     * The enum overloads also end here, so packID may be -1 or 0 from a ServerInteractionMode
     * rather than a real pack id.
     */
    public void logUserSeesBridgingContent(Source source, int packID) {
        doRaise(Action.IsShown, source, packID);
    }

    public void logUserTriggersBridgingAction(Source source, int packID) {
        doRaise(Action.UserTriggersBridgingAction, source, packID);
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Bridging;
    }
}
