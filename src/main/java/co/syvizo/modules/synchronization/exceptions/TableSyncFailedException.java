/*
 * IOException for a failed table sync whose message joins the table's entity name and the batch
 * response, with a fixed preference and a count that callers set and read back.
 */
package co.syvizo.modules.synchronization.exceptions;

import co.syvizo.modules.batch.response.BatchResponse;
import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;
import co.syvizo.modules.synchronization.SyncTable;

import java.io.IOException;

public class TableSyncFailedException extends IOException implements UybTrackedException {

    private long count = 0;

    public TableSyncFailedException(SyncTable<?> syncTable, BatchResponse batchResponse) {
        // The batch response goes through string concatenation, so a null response appears as the
        // text "null" instead of throwing.
        super(syncTable.getEntityName() + " | " + batchResponse);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9524;
    }

    @Override
    public Throwable getSelf() {
        return this;
    }

    @Override
    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public long getCount() {
        return count;
    }
}
