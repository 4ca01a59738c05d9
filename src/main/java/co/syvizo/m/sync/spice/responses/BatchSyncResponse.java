/*
 * Merges the outcomes of several up-sync requests into one AsyncResponse identified as BatchSync.
 * A factory method sets the starting Result. Callers then pass each request with its response to
 * addResponse, which sorts them into lists, sums synced entries and sets flags. updateState turns
 * those flags into the final Result, where failure outranks nothing-to-do and nothing-to-do
 * outranks success.
 */
package co.syvizo.m.sync.spice.responses;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.base.UpSyncResponseBase;

import java.util.ArrayList;

public class BatchSyncResponse extends AsyncResponse {

    private static final LLog LOG = LLogImpl.getLogger(BatchSyncResponse.class, true);

    /**
     * These flags are sticky: addResponse only ever sets them and nothing clears them, so once set
     * they decide every later updateState.
     */
    private boolean anyFail;
    private boolean nothingDoTo;
    private int syncEntryCount;

    private ArrayList<UpSyncRequestBase> failedRequests;
    private ArrayList<UpSyncResponseBase> errorResponses;
    private ArrayList<UpSyncResponseBase> successResponses;

    protected BatchSyncResponse(Result result) {
        super(result);
        this.failedRequests = new ArrayList<>();
        this.errorResponses = new ArrayList<>();
        this.successResponses = new ArrayList<>();
    }

    public static BatchSyncResponse forDisabled() {
        return new BatchSyncResponse(Result.Disabled);
    }

    public static BatchSyncResponse forError() {
        return new BatchSyncResponse(Result.Error);
    }

    public static BatchSyncResponse forPending() {
        return new BatchSyncResponse(Result.PendingExecution);
    }

    public static BatchSyncResponse forSuccess() {
        return new BatchSyncResponse(Result.Success);
    }

    public void addResponse(UpSyncResponseBase response, UpSyncRequestBase request) {
        // A null response counts as a failure, but only its request is recorded; errorResponses
        // receives nothing for it.
        if (response == null || response.getResult() == Result.Error) {
            this.anyFail = true;
            this.failedRequests.add(request);
            if (response != null) {
                this.errorResponses.add(response);
            }
            updateState();
        } else {

            // Only a response with at least one synced entry adds to syncEntryCount and
            // successResponses. This branch skips updateState, so the Result stays as it was, for
            // example PendingExecution from forPending.
            if (response.getNumberOfSyncedEntries() > 0) {
                LOG.v("response.getNumberOfSyncedEntries() == " + response.getNumberOfSyncedEntries());
                this.syncEntryCount += response.getNumberOfSyncedEntries();
                this.successResponses.add(response);
            } else {
                LOG.v("Nothing to do for: " + response.getIdentifier());
                nothingDoTo = true;
                updateState();
            }
        }
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.BatchSync;
    }

    public int getSyncEntryCount() {
        return syncEntryCount;
    }

    @Override
    public String toString() {

        // The lists are null only while the superclass constructor runs, before this constructor
        // assigns them. This guard stops a toString call made that early from throwing.
        if (this.failedRequests == null) {
            return "TO_STRING_BY_SUPER_IN " + this.getClass().getSimpleName();
        }

        return this.getClass().getSimpleName() + " | " + result +
                " |  Entries: " +  syncEntryCount +
                " |  Success: " + successResponses.size() +
                " | Fails: " + failedRequests.size();
    }

    /**
     * Example: one response with 3 entries plus one with 0 gives NotRequired and a count of 3.
     * Adding a failed response changes the result to Error.
     */
    public BatchSyncResponse updateState() {
        if (anyFail) {
            markResponseAs(Result.Error);
        } else if (nothingDoTo) {
            markResponseAs(Result.NotRequired);
        } else {
            markResponseAs(Result.Success);
        }
        return this;
    }
}
