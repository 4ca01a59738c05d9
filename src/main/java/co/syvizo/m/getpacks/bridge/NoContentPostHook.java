/*
 * Post hook for the no-content case: after the Bubbles safeguard allows it, it records a
 * no-content action rather than a bridging action, with server interaction off, and opens the
 * new-pack browse screen.
 */
package co.syvizo.m.getpacks.bridge;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class NoContentPostHook implements PostHook {

    private static final LLog LOG = LLogImpl.getLogger(NoContentPostHook.class);

    private final BridgingEvent.Source source = BridgingEvent.Source.LS_NO_CONTENT;
    private final BridgingEvent.ServerInteractionMode interactionMode =
            BridgingEvent.ServerInteractionMode.SERVER_FALSE;

    public NoContentPostHook() {
    }

    @Override
    public void run(Context context) {
        if (BridgeHookSafeguard.prePostHookEmpty(context)) {
            BridgingEvent.get().noContentAction(source, interactionMode);

            Intent getPackBrowseIntent = BrowseIntentFactory.createForNewPack(context);

            // SINGLE_TOP reuses the browse activity if it is already at the top of its task
            // instead of stacking a second copy; NEW_TASK lets a non-Activity context start it.
            getPackBrowseIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getPackBrowseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(getPackBrowseIntent);
        }
    }
}
