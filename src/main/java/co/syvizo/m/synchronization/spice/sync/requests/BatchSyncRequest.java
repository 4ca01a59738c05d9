/*
 * Runs every up sync one after another and folds their responses into one batch response. The list
 * of twenty-one requests is rebuilt on each execution, and each request is loaded over the network
 * in list order. Every response is added together with the request that produced it, and the loop
 * never stops early. Only a successful batch is recorded in the database, with its entry count and
 * its start and end times.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.BatchSyncResponse;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

import java.util.ArrayList;
import java.util.List;

public class BatchSyncRequest extends AsyncNetworkRequest<BatchSyncResponse> {

    private static final LLog LOG = LLogImpl.getLogger(BatchSyncRequest.class, true);

    public BatchSyncRequest() {
        super(BatchSyncResponse.class, TrackAsyncTimingDetails.OFF);
    }

    /**
     * A fixed 60 * 1000 = 60000, independent of how many requests the list holds.
     */
    @Override
    public long getExpectedDuration() {
        // fixme: do better expectations
        return 60 * 1000;
    }

    /**
     * Creates fresh instances on each call, so no request state carries over between runs; list
     * order is the order of network calls.
     */
    private static ArrayList<UpSyncRequest> getAllRequests() {
        ArrayList<UpSyncRequest> allRequests = new ArrayList<UpSyncRequest>();
        allRequests.add(new AnalyticsEntryUpSyncRequest());
        allRequests.add(new AppUpSyncRequest());
        allRequests.add(new AppPreferenceUpSyncRequest());
        allRequests.add(new DeviceOSUpSyncRequest());
        allRequests.add(new DeviceUpSyncRequest());
        allRequests.add(new LearningGoalUpSyncRequest());
        allRequests.add(new LauncherUpSyncRequest());
        allRequests.add(new LoadingScreenItemUpSyncRequest());
        allRequests.add(new OperatingSystemUpSyncRequest());
        allRequests.add(new PackHistoryUpSyncRequest());
        allRequests.add(new PackSelectionUpSyncRequest());
        allRequests.add(new PackUpSyncRequest());
        allRequests.add(new ProcessUpSyncRequest());
        allRequests.add(new PuzzleCheckpointRoundUpSyncRequest());
        allRequests.add(new PuzzleMathRoundUpSyncRequest());
        allRequests.add(new PuzzleMathSettingsUpSyncRequest());
        allRequests.add(new PuzzleVocabularyRoundUpSyncRequest());
        allRequests.add(new SectionUpSyncRequest());
        allRequests.add(new ShortcutUpSyncRequest());
        allRequests.add(new VocabularyItemEditUpSyncRequest());
        allRequests.add(new VocabularyKnowledgeUpSyncRequest());
        return allRequests;
    }

    @Override
    protected BatchSyncResponse executeRequest() throws Exception {
        // Taken before the list is built, so the recorded span covers request creation and all
        // network calls.
        long startTime = System.currentTimeMillis();

        List<UpSyncRequest> allUpSyncRequests = getAllRequests();

        // Starts as pending; the final state is set only by updateState after every response has
        // been added.
        BatchSyncResponse batchResponse = BatchSyncResponse.forPending();
        for (UpSyncRequest singleUpSyncRequest : allUpSyncRequests) {
            UpSyncResponse response = singleUpSyncRequest.tryLoadDataFromNetwork(context);
            batchResponse.addResponse(response, singleUpSyncRequest);
        }

        batchResponse.updateState();
        long endTime = System.currentTimeMillis();

        if(batchResponse.wasSuccess()) {
            LOG.d("batchResponse.wasSuccess()");
            // Failed batches leave no DatabaseSynchronization record.
            saveSyncResultToDB(batchResponse.getSyncEntryCount(), startTime, endTime);
        } else {
            LOG.w("batchResponse.wasFailure()");
        }


        return batchResponse;
    }

    private void saveSyncResultToDB(int amount, long startTime, long endTime) {
        // Both times are System.currentTimeMillis values; a run from 1000 to 4500 stores start
        // 1000 and end 4500, a span of 3500 ms.
        DatabaseSynchronization databaseSynchronization = new DatabaseSynchronization();
        databaseSynchronization.setAmount(amount);
        databaseSynchronization.setEndTime(endTime);
        databaseSynchronization.setStartTime(startTime);
        LOG.i("saveSyncResultToDB - " + databaseSynchronization);
        DaoManager.getDatabaseSynchronizationDao().create(databaseSynchronization);
    }
}
