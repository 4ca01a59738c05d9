/*
 * Runs a highest-priority combined sync in two fixed steps and reports one outcome. First it runs
 * a vocabulary knowledge down sync, then a batch of all up syncs. Both sub-requests are built once
 * in the constructor and reused by every execution of this instance. A null result from either
 * step makes the whole result an error.
 */
package co.syvizo.m.synchronization.spice.sync.combined;

import co.syvizo.m.alg.knowledge.spice.VocabularyKnowledgeDownSyncRequest;
import co.syvizo.m.alg.knowledge.spice.VocabularyKnowledgeDownSyncResponse;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.synchronization.spice.sync.requests.BatchSyncRequest;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.synchronization.spice.sync.responses.BatchSyncResponse;

public class UserTriggeredSyncRequest extends AsyncNetworkRequest<UserTriggeredSyncResponse> {

    private static final LLog LOG = LLogImpl.getLogger(UserTriggeredSyncRequest.class, true);
    private final VocabularyKnowledgeDownSyncRequest vocabularyKnowledgeDownSyncRequest;
    private final BatchSyncRequest batchSyncRequest;

    public UserTriggeredSyncRequest() {
        // Timing tracking is off, and Priority.Highest is passed here, while BatchSyncRequest's
        // constructor passes no priority.
        super(UserTriggeredSyncResponse.class, TrackAsyncTimingDetails.OFF, Priority.Highest);
        LOG.v("Created UserTriggeredSyncRequest");

        this.vocabularyKnowledgeDownSyncRequest = new VocabularyKnowledgeDownSyncRequest();
        this.batchSyncRequest = new BatchSyncRequest();
    }

    @Override
    public long getExpectedDuration() {
        // Sums the two estimates; the batch part alone is the fixed 60 * 1000 returned by
        // BatchSyncRequest.
        return vocabularyKnowledgeDownSyncRequest.getExpectedDuration() + batchSyncRequest.getExpectedDuration();
    }

    @Override
    protected UserTriggeredSyncResponse executeRequest() throws Exception {
        LOG.d("executeRequest()");

        VocabularyKnowledgeDownSyncResponse responseKnowledgeUpsync = vocabularyKnowledgeDownSyncRequest.tryLoadDataFromNetwork(context);
        LOG.i("responseKnowledgeUpsync == " + responseKnowledgeUpsync);

        // The batch sync runs even if the down sync above returned null, because the two results
        // are only checked afterwards.
        BatchSyncResponse responseBatchSync = batchSyncRequest.tryLoadDataFromNetwork(context);
        LOG.i("responseBatchSync == " + responseBatchSync);

        UserTriggeredSyncResponse response;
        // A null from either step marks the whole run as an error, even if the other step returned
        // a response.
        if (responseKnowledgeUpsync == null || responseBatchSync == null ) {
            LOG.w("UserTriggeredSyncRequest | Error");
            response = UserTriggeredSyncResponse.forError();
        } else {
            LOG.i("UserTriggeredSyncRequest | Success");
            response = UserTriggeredSyncResponse.forSuccess();
        }

        return response;
    }


}
