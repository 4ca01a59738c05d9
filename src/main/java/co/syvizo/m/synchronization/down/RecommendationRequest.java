/*
 * Background job that fetches a pack recommendation for a section and stores it. The static
 * schedule methods decide whether a job is queued: nothing happens without installed packs;
 * otherwise a forced call, a last update more than 48 hours old, or an empty recommendation buffer
 * queues it. executeRequest looks up the section, asks the pack service for a recommendation based
 * on the section's packs, replaces the stored recommendation and records the success time. Each
 * outcome is returned as a RecommendationResponse whose type names the path taken.
 */
package co.syvizo.m.synchronization.down;

import co.syvizo.m.alg.SectionDao;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.GetPacksRecommendRequest;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.getpacks.exceptions.PackRecommendException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.List;

public class RecommendationRequest extends AsyncNetworkRequest<RecommendationResponse>
{
    private final static LLog LOG = LLogImpl.getLogger(RecommendationRequest.class, true);

    public RecommendationRequest()
    {
        // Runs at the lowest priority with timing tracking switched off.
        super(RecommendationResponse.class, TrackAsyncTimingDetails.OFF, Priority.Lowest);
    }

    public static void schedule()
    {
        // Forced variant: it skips the time and buffer checks but still stops when no packs are
        // installed.
        scheduleIfRequired(true);
    }

    public static void scheduleIfRequired()
    {
        scheduleIfRequired(false);
    }

    private static void scheduleIfRequired(boolean forceUpdate)
    {
        // Checked first, so even a forced update is dropped when no packs are installed.
        if (PackDao.hasNoPacksInstalled()) {
            LOG.v("PackDao.hasNoPacksInstalled()");
            return;
        }

        boolean doExecute = false;

        // Force update for the user
        if (forceUpdate) {
            LOG.v("forceUpdate, doExecute == true");
            doExecute = true;
        }

        // Or every 48hrs
        long earliestNextCheck = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp) + 172800000L;

        if (System.currentTimeMillis() > earliestNextCheck) {
            LOG.v("earliestNextCheck is in past, value was: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(earliestNextCheck));
            doExecute = true;
        }

        // Or no recommendations available
        if (PackRecommendationDao.hasNoBuffered()) {
            doExecute = true;
        }

        if (doExecute) {
            LOG.i("UybSpiceManager.schedule | RecommendationRequest ");
            UybSpiceManager.schedule(new RecommendationRequest());
        }
        else {
            LOG.v("No schedule, skipping | UybSpiceManager.schedule | RecommendationRequest ");
        }
    }

    @Override
    public long getExpectedDuration() {
        // 5 * 1000 ms, that is, five seconds.
        return 5 * 1000;
    }

    @Override
    protected RecommendationResponse executeRequest() throws Exception
    {
        Section sectionForPackRecommendation = SectionDao.tryGetSectionForPackRecommendation();

        // Both the missing-section case and the empty-section case return an error response
        // without any network call.
        if(sectionForPackRecommendation == null) {
            LOG.i("sectionForPackRecommendation == null");
            return RecommendationResponse.forNullSection();
        }
        else {
            LOG.v("sectionForPackRecommendation == " + sectionForPackRecommendation);

            if(sectionForPackRecommendation.getPacks().isEmpty()) {
                LOG.d("sectionForPackRecommendation.getPacks().isEmpty()");
                return RecommendationResponse.forEmptySection();
            }
        }

        int sectionId = sectionForPackRecommendation.getId();
        List<Pack> packsToRecommendFor = sectionForPackRecommendation.getPacks();

        try {
            // context is inherited from the async base class.
            GetPacksRecommendRequest query = new GetPacksRecommendRequest(packsToRecommendFor, context);
            GetPacksDetailsResponse packsDetailsResponse = query.tryLoadFromNetwork();
            // The recommendation is labelled with the title of the last pack in the section's
            // list; the empty check above makes sure that index is valid.
            PackRecommendation packRecommendation = new PackRecommendation(sectionId, packsDetailsResponse,
                    packsToRecommendFor.get(packsToRecommendFor.size() - 1).getTitle());
            // The new recommendation replaces the stored one only after the network call has
            // succeeded.
            PackRecommendationDao.replaceCurrent(packRecommendation);

            BridgingEvent.get().trackPackRecommendationUpdate(EventLabel.SUCCESS, sectionId, packsDetailsResponse.getId());
            // The timestamp is updated only on success, so after a failure the 48-hour check in
            // scheduleIfRequired still triggers a run.
            ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp);
        }
        catch (PackRecommendException e) {
            // Generic IO failures are not sent to the exception tracker, but the failure is still
            // tracked as an event below.
            if(e.getType() != PackRecommendException.Type.IoGeneric) {
                ExceptionHandler.logAndSendException(e);
            }
            // -1 fills the pack ID slot because no response was received.
            BridgingEvent.get().trackPackRecommendationUpdate(EventLabel.FAIL, sectionId, -1);
            // Only PackRecommendException is caught; any other exception leaves executeRequest
            // through its throws clause.
            return RecommendationResponse.forException(e);
        }

        return RecommendationResponse.forSuccess();
    }
}
