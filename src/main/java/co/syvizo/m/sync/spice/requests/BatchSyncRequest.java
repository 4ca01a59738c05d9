/*
 * Runs a list of up-sync requests one after another inside a single async request, then records
 * the overall outcome. executeRequest returns a disabled response at once when the batch sync flag
 * is NO_SYNC. Otherwise it collects each sub-response into a pending BatchSyncResponse,
 * recalculates its state and branches on success. Success stores a DatabaseSynchronization row and
 * updates the success and fails-in-row counters, failure increments fails-in-row, and each branch
 * sends its matching event. The fails-in-row preference counts consecutive failures, and the next
 * success resets it.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.events.BatchedSyncFailedEvent;
import co.syvizo.m.sync.events.BatchedSyncSuccessEvent;
import co.syvizo.m.sync.misc.SyncFlag;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.base.UpSyncResponseBase;
import co.syvizo.m.sync.spice.responses.BatchSyncResponse;

import java.util.ArrayList;

public class BatchSyncRequest extends AsyncNetworkRequest<BatchSyncResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(BatchSyncRequest.class, true);

    public BatchSyncRequest()
    {
        super(BatchSyncResponse.class, TrackAsyncTimingDetails.OFF);
    }

    /**
     * Builds a new list on each call, so no list is shared between batch runs.
     */
    private static ArrayList<UpSyncRequestBase> getAllRequests()
    {
        ArrayList<UpSyncRequestBase> requests = new ArrayList<>();
        return requests;
    }

    /**
     * Persists one row per successful batch, holding the entry count and the start and end times
     * in milliseconds.
     */
    private void saveSyncResultToDB(int synchronizedAmount, long startTimeMillis, long endTimeMillis)
    {
        DatabaseSynchronization databaseSynchronization = new DatabaseSynchronization();
        databaseSynchronization.setAmount(synchronizedAmount);
        databaseSynchronization.setEndTime(endTimeMillis);
        databaseSynchronization.setStartTime(startTimeMillis);

        LOG.i("saveSyncResultToDB - " + databaseSynchronization);

        DaoManager.getDatabaseSynchronizationDao().create(databaseSynchronization);
    }

    /**
     * Runs all UpSync requests and collects their responses.
     * Processes responses synchronously.
     */
    @Override
    protected BatchSyncResponse executeRequest() throws Exception
    {
        UpSyncResponseBase response;
        int syncEntryCount = 0;
        long syncStartTime = 0;
        long syncEndTime = 0;

        // A disabled batch returns before any timing, counter or event, so neither the success
        // count nor fails-in-row changes.
        if (ConstantsSync.SYNC_SETTING_FOR_Batch == SyncFlag.NO_SYNC)
        {
            return BatchSyncResponse.forDisabled();
        }

        syncStartTime = System.currentTimeMillis();

        Iterable<UpSyncRequestBase> allUpSyncRequests = getAllRequests();
        BatchSyncResponse batchResponse = BatchSyncResponse.forPending();
        ConstantsSync.DEDICATED_SYNC_LOGGER.d("START [for] (UpSyncRequestBase singleUpSyncRequest : allUpSyncRequests)");
        for (UpSyncRequestBase singleUpSyncRequest : allUpSyncRequests)
        {
            try
            {
                singleUpSyncRequest.setContext(this.getContext());
                Object respData = singleUpSyncRequest.loadDataFromNetwork();
                response = (UpSyncResponseBase) respData;
                ConstantsSync.DEDICATED_SYNC_LOGGER.v("UpSyncResponseBase response = " + response);
                // Each response is added together with the request that produced it.
                // syncEntryCount counts completed requests, not synced entities.
                batchResponse.addResponse(response, singleUpSyncRequest);
                syncEntryCount++;
            } catch (Exception e)
            {
                LOG.e("" + e);
                batchResponse.updateState();
                throw (e);
            }
        }
        ConstantsSync.DEDICATED_SYNC_LOGGER.d("END [for]");
        batchResponse.updateState();
        syncEndTime = System.currentTimeMillis();

        if (batchResponse.wasSuccess())
        {
            LOG.d("batchResponse.wasSuccess()");
            // The stored amount comes from the batch response, while the event below uses the
            // local count of completed requests.
            saveSyncResultToDB(batchResponse.getSyncEntryCount(), syncStartTime, syncEndTime);
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BATCH_SYNC_FAILS_IN_ROW, 0L);
            long successCount = ProxyPreferences.incLongPreference(APP_PREFERENCE.BATCH_SYNC_SUCCESS);
            // This is read after the reset above, so failsInRow is always 0 in the success event.
            // For example, after three failures followed by this success, the preference drops
            // from 3 to 0 and successCount is the value incLongPreference returns.
            long failsInRow = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.BATCH_SYNC_FAILS_IN_ROW);
            new BatchedSyncSuccessEvent(syncEntryCount, failsInRow, successCount).send();
        }
        else
        {
            LOG.w("batchResponse.wasFailure()");
            LOG.e("batchResponse: " + batchResponse);
            // For example, after two earlier failures in a row this call raises the count to 3,
            // and the returned value is what the failed event reports.
            long failsInRow = ProxyPreferences.incLongPreference(APP_PREFERENCE.BATCH_SYNC_FAILS_IN_ROW);
            new BatchedSyncFailedEvent(syncEntryCount, failsInRow).send();

        }

        return batchResponse;
    }


    @Override
    public long getExpectedDuration() {
        return 60 * 1000; // 60s
    }

}
