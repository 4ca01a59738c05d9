/*
 * Fetches a pack recommendation for the user's most learned section, stores it, and decides when
 * such a fetch should be scheduled. The static schedule methods check for installed packs, a
 * 48-hour timestamp and whether a recommendation is buffered, then queue a new request at the
 * lowest priority. executeRequest picks the section, sends its pack list to the recommend request,
 * replaces the stored recommendation on success and records the update time. The two halves share
 * the timestamp preference: when executeRequest writes it, the next scheduling check is pushed
 * back.
 */
package co.syvizo.m.sync.spice.mixed;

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
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.exceptions.PackRecommendException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.List;

public class RecommendationRequest extends AsyncNetworkRequest<RecommendationResponse> {

    private static final LLog LOG = LLogImpl.getLogger(RecommendationRequest.class, true);

    public RecommendationRequest()
    {
        super(RecommendationResponse.class, TrackAsyncTimingDetails.OFF, Priority.Lowest);
    }

    /**
     * Forces a request unless no packs are installed.
     */
    public static void schedule()
    {
        scheduleIfRequired(true);
    }

    /**
     * Queues a request only when the timestamp has expired or no recommendation is buffered.
     */
    public static void scheduleIfRequired()
    {
        scheduleIfRequired(false);
    }

    private static void scheduleIfRequired(boolean forceUpdate)
    {
        boolean doExecute = false;

        // With no installed packs nothing is scheduled, even when forceUpdate is set, because this
        // return comes before the force check.
        if (PackDao.hasNoPacksInstalled())
        {
            LOG.v("PackDao.hasNoPacksInstalled()");
            return;
        }

        if (forceUpdate)
        {
            doExecute = true;
            LOG.v("forceUpdate, doExecute == true");
        }

        // The timestamp is written after a successful fetch and after a too-many-packs result.
        // Either one pushes this check forward, by 48 hours (172,800,000 ms).
        long earliestNextCheck = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp) + 172800000L;
        if (System.currentTimeMillis() > earliestNextCheck)
        {
            doExecute = true;
            LOG.v("earliestNextCheck is in past, value was: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(earliestNextCheck));
        }

        // An empty buffer triggers a fetch whatever the timestamp says, so a missing
        // recommendation is refilled at the next check.
        if (PackRecommendationDao.hasNoBuffered())
        {
            doExecute = true;
        }

        if (doExecute)
        {
            LOG.i("UybSpiceManager.schedule | RecommendationRequest ");
            UybSpiceManager.schedule(new RecommendationRequest());
        }
        else
        {
            LOG.v("No schedule, skipping | UybSpiceManager.schedule | RecommendationRequest ");
        }
    }

    @Override
    protected RecommendationResponse executeRequest() throws Exception {
        // A null section ends the request with a NullSection error before any network call and
        // leaves the timestamp untouched, so the next check may schedule again.
        Section sectionForPackRecommendation = SectionDao.tryGetMostLearnedSection();
        if (sectionForPackRecommendation == null)
        {
            LOG.i("sectionForPackRecommendation == null");
            return RecommendationResponse.forNullSection();
        }
        else
        {
            LOG.v("sectionForPackRecommendation == " + sectionForPackRecommendation);
        }

        if (sectionForPackRecommendation.getPacks().isEmpty())
        {
            LOG.d("sectionForPackRecommendation.getPacks().isEmpty()");
            return RecommendationResponse.forEmptySection();
        }

        int sectionId = sectionForPackRecommendation.getId();
        List<Pack> packList = sectionForPackRecommendation.getPacks();
        // The last pack in the section's list is the reference whose title is stored with the
        // recommendation. The empty check above guarantees that the index is at least 0.
        Pack referencePack = packList.get(packList.size() - 1);

        try {
            GetPacksRecommendRequest getPacksRecommendRequest = new GetPacksRecommendRequest(packList, this.getContext());
            GetPacksDetailsResponse packDetailsReponse = getPacksRecommendRequest.tryLoadFromNetwork();

            // A null reply writes the timestamp only when the request flagged too many packs,
            // which delays retries by 48 hours. Other null replies leave it unchanged, so the next
            // check can retry.
            if (packDetailsReponse == null)
            {
                if (getPacksRecommendRequest.tooManyPacks)
                {
                    ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp);
                }

                return RecommendationResponse.forNullResponse();
            }

            PackRecommendation packRecommendation = new PackRecommendation(sectionId, packDetailsReponse, referencePack.getTitle());
            // Replaces the current recommendation with the new one, then tracks the success with
            // the response id before the time is recorded.
            PackRecommendationDao.replaceCurrent(packRecommendation);
            BridgingEvent.get().trackPackRecommendationUpdate(EventLabel.SUCCESS, sectionId, packDetailsReponse.getId());

            ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp);
        } catch (PackRecommendException e) {
            // An IoGeneric error is only tracked as a FAIL event, while every other
            // PackRecommendException type is also reported through ExceptionHandler. Pack id -1
            // stands in the event where no response id exists. Exceptions of other types are not
            // caught here and propagate.
            if (e.getType() != PackRecommendException.Type.IoGeneric)
            {
                ExceptionHandler.logAndSendException(e);
            }
            BridgingEvent.get().trackPackRecommendationUpdate(EventLabel.FAIL, sectionId, -1);
            return RecommendationResponse.forException(e);
        }

        return RecommendationResponse.forSuccess();
    }

    @Override
    public long getExpectedDuration()
    {
        // A fixed 30-second estimate, half of the batch sync's 60 seconds.
        return 30 * 1000; // 30s.
    }

}
