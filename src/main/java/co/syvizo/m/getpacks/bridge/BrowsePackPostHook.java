/*
 * Post hook that, unless the Bubbles safeguard diverts it, logs a bridging action from the pack
 * bridge source without server interaction and opens the browse screen for a new pack.
 */
package co.syvizo.m.getpacks.bridge;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;

public class BrowsePackPostHook implements PostHook {

    private final BridgingEvent.Source source = BridgingEvent.Source.LS_BRIDGE_PACKS;
    private final BridgingEvent.ServerInteractionMode interactionMode =
            BridgingEvent.ServerInteractionMode.SERVER_FALSE;

    @Override
    public void run(Context context) {
        if (BridgeHookSafeguard.prePostHookEmpty(context)) {
            BridgingEvent.get().bridgingAction(source, interactionMode);

            Intent getPackBrowseIntent = BrowseIntentFactory.createForNewPack(context);

            // NEW_TASK is needed because the context given to run may not be an Activity.
            getPackBrowseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(getPackBrowseIntent);
        }
    }
}
