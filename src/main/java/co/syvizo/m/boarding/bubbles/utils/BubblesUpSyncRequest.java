/*
 * Runs the app-preference upsync and then the analytics upsync one after the other inside one
 * async request, and folds their outcomes into a single success or error response. Each outcome is
 * also reported as a BubblesUpsyncEvent, with only the first problem found being sent. Both
 * sub-requests are created once in the constructor and reused on every execution.
 */
package co.syvizo.m.boarding.bubbles.utils;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.events.BubblesUpsyncEvent;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.requests.AnalyticsEntryUpSyncRequest;
import co.syvizo.m.sync.spice.requests.AppPreferenceUpSyncRequest;

public class BubblesUpSyncRequest extends AsyncNetworkRequest<BubblesUpSyncResponse> {

    private static final LLog LOG = LLogImpl.getLogger(BubblesUpSyncRequest.class, true);
    private final AnalyticsEntryUpSyncRequest analyticsUpsync;
    private final AppPreferenceUpSyncRequest preferenceUpsync;

    public BubblesUpSyncRequest() {
        super(BubblesUpSyncResponse.class, TrackAsyncTimingDetails.OFF, Priority.High);
        LOG.v("Created BubbleUpSyncRequest");

        this.analyticsUpsync = new AnalyticsEntryUpSyncRequest();
        this.preferenceUpsync = new AppPreferenceUpSyncRequest();

    }


    /**
     * Sums both estimates because executeRequest runs the two sub-requests in sequence, not in
     * parallel.
     */
    @Override
    public long getExpectedDuration() {
        return  analyticsUpsync.getExpectedDuration() +
                preferenceUpsync.getExpectedDuration();
    }

    @Override
    protected BubblesUpSyncResponse executeRequest() throws Exception {

        LOG.d("executeRequest()");

        BubblesUpSyncResponse response;
        // Both sub-requests get this request's context before loading, and both run to completion
        // before any result is checked, so a preference failure does not stop the analytics
        // upload.
        final AsyncResponse responseAppPreference = preferenceUpsync.setContext(context).loadDataFromNetwork();
        final AsyncResponse responseAnalytics = analyticsUpsync.setContext(context).loadDataFromNetwork();

        // Checks run in a fixed order: null analytics, null preference, analytics failure,
        // preference failure; if analytics is null and preferences failed, only AnalyticsNull is
        // sent, and every problem case yields forError.
        if (null == responseAnalytics) {
            LOG.w("responseAnalytics | NULL");
            new BubblesUpsyncEvent(BubblesUpsyncEvent.Type.AnalyticsNull).send();
            response = BubblesUpSyncResponse.forError();
        }

        else if (null == responseAppPreference) {
            LOG.w("responseAppPreference | NULL");
            new BubblesUpsyncEvent(BubblesUpsyncEvent.Type.PreferenceNull).send();
            response = BubblesUpSyncResponse.forError();
        }

        else if (responseAnalytics.wasFailure()) {
            LOG.w("responseAnalytics was failure");
            new BubblesUpsyncEvent(BubblesUpsyncEvent.Type.AnalyticsFail).send();
            response = BubblesUpSyncResponse.forError();
        }

        else if (responseAppPreference.wasFailure()) {
            new BubblesUpsyncEvent(BubblesUpsyncEvent.Type.PreferenceFail).send();
            LOG.w("responseAppPreference was failure");
            response = BubblesUpSyncResponse.forError();
        }

        else {
            LOG.i("BubblesSyncResponse | Success");
            new BubblesUpsyncEvent(BubblesUpsyncEvent.Type.Success).send();
            response = BubblesUpSyncResponse.forSuccess();
        }

        return response;
    }
}
