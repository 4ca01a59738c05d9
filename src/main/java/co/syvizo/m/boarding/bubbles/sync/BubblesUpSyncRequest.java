/*
 * Async up-sync request for the bubbles onboarding that does no network work: executing it logs at
 * error level and returns a Disabled response. Two companion up-sync requests are built only so
 * that their expected durations can be summed.
 */
package co.syvizo.m.boarding.bubbles.sync;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.requests.AnalyticsEntryUpSyncRequest;
import co.syvizo.m.sync.spice.requests.AppPreferenceUpSyncRequest;

public class BubblesUpSyncRequest extends AsyncNetworkRequest<BubblesUpSyncResponse> {

    private final static LLog LOG = LLogImpl.getLogger(BubblesUpSyncRequest.class, true);

    private final AnalyticsEntryUpSyncRequest analyticsUpsync;
    private final AppPreferenceUpSyncRequest preferenceUpsync;

    public BubblesUpSyncRequest() {
        // High priority, with timing details not tracked.
        super(BubblesUpSyncResponse.class, TrackAsyncTimingDetails.OFF, Priority.High);
        LOG.v("Created BubbleUpSyncRequest");
        analyticsUpsync = new AnalyticsEntryUpSyncRequest();
        preferenceUpsync = new AppPreferenceUpSyncRequest();
    }

    /**
     * Callers get Disabled, an outcome distinct from both Success and Error.
     */
    @Override
    protected BubblesUpSyncResponse executeRequest() throws Exception {
        LOG.d("executeRequest()");
        LOG.e(BubblesUpSyncResponse.class.getSimpleName() + " is disabled.");
        return new BubblesUpSyncResponse(AsyncResponse.Result.Disabled);
    }

    /**
     * Example: estimates of 300 and 200 from the two sub-requests give 500.
     */
    @Override
    public long getExpectedDuration() {
        return analyticsUpsync.getExpectedDuration() + preferenceUpsync.getExpectedDuration();
    }
}
