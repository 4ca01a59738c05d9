/*
 * Handles dismissal of a recommended pack: once the Bubbles safeguard lets it proceed, the
 * recommendation given to the constructor is stored as rejected locally, a reject event is logged,
 * a server sync and a new recommendation request are scheduled, and the new-pack browse screen
 * opens.
 */
package co.syvizo.m.getpacks.bridge;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.database.dao.RejectedPackRecommendationDao;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.sync.spice.mixed.RecommendationRequest;
import co.syvizo.m.sync.spice.requests.BatchSyncRequest;

public class RecommendedPackDismissPostHook implements PostHook {

    private final BridgingEvent.Source source = BridgingEvent.Source.LS_BRIDGE_PACKS;
    private final BridgingEvent.ServerInteractionMode interactionMode = BridgingEvent.ServerInteractionMode.SERVER_FALSE;
    private final PackRecommendation packRecommendation;

    public RecommendedPackDismissPostHook(PackRecommendation packRecommendation) {
        this.packRecommendation = packRecommendation;
    }

    @Override
    public void run(Context context) {
        if (BridgeHookSafeguard.prePostHookEmpty(context)) {
            // Stored before either request below is scheduled, so the rejection is already
            // recorded locally by the time the sync and recommendation requests are queued.
            RejectedPackRecommendationDao.storeAsRejected(packRecommendation);

            BridgingEvent.get().reject(source, interactionMode, packRecommendation);

            //Send batch request (sync rejection with server) and generate new Recommendation (filter out rejected by server)
            UybSpiceManager.scheduleIfRegistered(new BatchSyncRequest());
            // Scheduled unconditionally, unlike the batch sync above, which is only scheduled when
            // the scheduleIfRegistered condition holds.
            UybSpiceManager.schedule(new RecommendationRequest());

            Intent getPackBrowseIntent = BrowseIntentFactory.createForNewPack(context);

            getPackBrowseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(getPackBrowseIntent);
        }
    }
}
