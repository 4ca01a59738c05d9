/*
 * Collects the outcomes of several up-sync requests into one AsyncResponse identified as
 * BatchSync. Callers add each request together with its response, then call updateState to set the
 * overall result: Error if any request failed, otherwise Success. Successful responses add their
 * synced-entry counts to a running total.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

import java.util.ArrayList;

/**
 * This wrapper assembles the results from several up sync jobs to a simple BatchSyncResponse.
 * This BatchSyncResponse can have 'success'/'error'/'pending' state.
 */
public class BatchSyncResponse extends AsyncResponse {

    /**
     * Failed requests are kept even when their response is null, so this list can be longer than
     * errorResponses.
     */
    private ArrayList<UpSyncRequest> failedRequests = new ArrayList<>();
    private ArrayList<UpSyncResponse> errorResponses = new ArrayList<>();
    private ArrayList<UpSyncResponse> successResponses = new ArrayList<>();

    private boolean anyFail;
    private int syncEntryCount;

    protected BatchSyncResponse(Result result) {
        super(result);
    }

    public static BatchSyncResponse forError() {
        return new BatchSyncResponse(Result.Error);
    }

    public static BatchSyncResponse forSuccess() {
        return new BatchSyncResponse(Result.Success);
    }

    public static BatchSyncResponse forPending() {
        return new BatchSyncResponse(Result.PendingExecution);
    }

    /**
     * A null response counts as a failure. Any result other than Error, NotRequired included,
     * counts as a success; for example, responses with 3 and 5 synced entries raise syncEntryCount
     * to 8.
     */
    public void addResponse(UpSyncResponse response, UpSyncRequest singleUpSyncRequest) {
        if (null == response || response.getResult() == Result.Error) {
            this.anyFail = true;
            this.failedRequests.add(singleUpSyncRequest);
            if (null != response) errorResponses.add(response);
        } else {
            this.syncEntryCount += response.getNumberOfSyncedEntries();
            this.successResponses.add(response);
        }
    }

    public BatchSyncResponse updateState() {
        // Overwrites whatever result the factory method set, so a forPending instance becomes
        // Success or Error once this runs.
        if (anyFail) {
            this.markResponseAs(Result.Error);
        } else {
            this.markResponseAs(Result.Success);
        }
        return this;
    }

    public int getSyncEntryCount() {
        return this.syncEntryCount;
    }


    @Override
    public String toString() {
        // Field initializers run only after the superclass constructor, so a toString call made
        // from there would see null lists.
        if (null == this.failedRequests) return "TO_STRING_BY_SUPER_IN " + this.getClass().getSimpleName();

        String string = this.getClass().getSimpleName() + " | " + this.result +
                " |  Entries: " + this.syncEntryCount +
                " |  Success: " + this.successResponses.size() + " | Fails: " + this.failedRequests.size();

        return string;
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.BatchSync;
    }
}
