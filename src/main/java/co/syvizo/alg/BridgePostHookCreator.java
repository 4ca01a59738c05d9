/*
 * Builds the hooks run after a lock-screen bridge outcome. Each hook records one analytics event
 * and then opens a screen through the given Context, always in that order. The static factories
 * pick the variant: a get-pack hook opens the pack screen for one recommendation, while the
 * browsing and no-content hooks both end on the fullscreen browsing screen. Each hook keeps its
 * analytics source and interaction mode in fixed final fields, so the only per-instance state is
 * the optional recommendation.
 */
package co.syvizo.alg;

import android.content.Context;
import android.support.annotation.NonNull;

import co.syvizo.m.application.misc.WishSource;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.alg.units.PostExecuteMilu;
import co.syvizo.m.analytics.events.BridgingAnalyticsEvent;
import co.syvizo.m.application.database.dao.RejectedPackRecommendationDao;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.synchronization.misc.SynchronizationService;

public class BridgePostHookCreator
{
    /**
     * The recommendation must be non-null, because run reads its id to build the pack screen
     * intent.
     */
    public static PostExecuteMilu.PostHook createForGetPack(@NonNull PackRecommendation packRecommendation)
    {
        return new GetPackPostHook(packRecommendation);
    }

    public static PostExecuteMilu.PostHook createForBrowsing()
    {
        // Passing null makes the hook take its plain branch: one bridging event and then the
        // browsing screen, with no rejection record and no sync.
        return new BrowsePackPostHook(null);
    }

    public static PostExecuteMilu.PostHook createForNoContent()
    {
        return new NoContentPostHook();
    }

    //#################################################################################################################

    public static class GetPackPostHook implements PostExecuteMilu.PostHook
    {
        private final BridgingAnalyticsEvent.Source source = BridgingAnalyticsEvent.Source.LockScreen_Bridge_Recommendation;
        private final BridgingAnalyticsEvent.ServerInteractionMode interactionMode = BridgingAnalyticsEvent.ServerInteractionMode.ServerInteraction;
        private final PackRecommendation packRecommendation;

        /**
         * Private, so instances come only from createForGetPack.
         */
        private GetPackPostHook(PackRecommendation packRecommendation)
        {
            this.packRecommendation = packRecommendation;
        }

        @Override
        public void run(Context context)
        {
            BridgingAnalyticsEvent.get().bridgingAction(source, interactionMode, this.packRecommendation);

            Show_A07_GetPackIntent intent = new Show_A07_GetPackIntent(this.packRecommendation.getId(), context);
            context.startActivity(intent);
        }

    }

    //#################################################################################################################

    public static class BrowsePackPostHook implements PostExecuteMilu.PostHook
    {
        private final BridgingAnalyticsEvent.Source source = BridgingAnalyticsEvent.Source.LockScreen_Bridge_BrowsePacks;
        private final BridgingAnalyticsEvent.ServerInteractionMode interactionMode = BridgingAnalyticsEvent.ServerInteractionMode.NoServerInteraction;
        private final PackRecommendation packRecommendation;

        public BrowsePackPostHook(PackRecommendation packRecommendation)
        {
            this.packRecommendation = packRecommendation;
        }

        @Override
        public void run(Context context)
        {
            // With a recommendation, browsing counts as turning it down: it is stored as rejected,
            // the browse event is logged and a sync is started, all before the screen opens.
            if (packRecommendation != null)
            {
                RejectedPackRecommendationDao.storeAsRejected(this.packRecommendation);

                BridgingAnalyticsEvent.get().browsePacksAction(source, interactionMode);

                startNewSync(context);
            }
            else
            {
                BridgingAnalyticsEvent.get().bridgingAction(source, interactionMode);
            }

            // Both branches end here, so the browsing screen opens whether or not a recommendation
            // was given.
            Show_A09_BrowsingFullscreenIntent intent = new Show_A09_BrowsingFullscreenIntent(context);
            context.startActivity(intent);
        }

        private void startNewSync(Context context)
        {
            SynchronizationService.startSyncService(context, true, false, true, WishSource.Other);
        }
    }

    //#################################################################################################################

    public static class NoContentPostHook implements PostExecuteMilu.PostHook
    {
        private final BridgingAnalyticsEvent.Source source = BridgingAnalyticsEvent.Source.LockScreen_NoContent;
        private final BridgingAnalyticsEvent.ServerInteractionMode interactionMode = BridgingAnalyticsEvent.ServerInteractionMode.NoServerInteraction;

        @Override
        public void run(Context context)
        {
            BridgingAnalyticsEvent.get().noContentAction(source, interactionMode);

            Show_A09_BrowsingFullscreenIntent intent = new Show_A09_BrowsingFullscreenIntent(context);
            context.startActivity(intent);
        }
    }

}
