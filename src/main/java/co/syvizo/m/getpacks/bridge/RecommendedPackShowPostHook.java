/*
 * Post hook that opens the detail screen of a recommended pack: after the Bubbles safeguard allows
 * it, it logs a bridging action from the recommendation source with server interaction on, then
 * starts GetPackActivity with the recommendation's id.
 */
package co.syvizo.m.getpacks.bridge;

import android.content.Context;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.getpacks.activities.GetPackActivity;
import co.syvizo.m.getpacks.data.core.PackRecommendation;

public class RecommendedPackShowPostHook implements PostHook {

    private final BridgingEvent.Source source = BridgingEvent.Source.LS_BRIDGE_RECOMMENDATION;
    private final BridgingEvent.ServerInteractionMode interactionMode = BridgingEvent.ServerInteractionMode.SERVER_TRUE;

    /**
     * Must be non-null, because run dereferences it for getId.
     */
    private final PackRecommendation packRecommendation;

    public RecommendedPackShowPostHook(PackRecommendation packRecommendation) {
        this.packRecommendation = packRecommendation;
    }

    @Override
    public void run(Context context) {
        if (BridgeHookSafeguard.prePostHookEmpty(context)) {
            BridgingEvent.get().bridgingAction(source, interactionMode, packRecommendation);

            GetPackActivity.start(packRecommendation.getId(), context, true);
        }
    }
}
