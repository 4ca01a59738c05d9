/*
 * IOException for one failed object within a table sync. Its message joins the table's entity name
 * with the batch response entity's code and body, and it exposes a fixed preference and a count
 * that callers set and read back.
 */
package co.syvizo.modules.synchronization.exceptions;

import co.syvizo.modules.batch.response.BatchResponseEntity;
import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;
import co.syvizo.modules.synchronization.SyncTable;

import java.io.IOException;

public class SyncObjectFailedException extends IOException implements UybTrackedException {

    private Long count = 0L;

    public SyncObjectFailedException(SyncTable<?> syncTable, BatchResponseEntity batchResponseEntity) {
        super(syncTable.getEntityName() + " | " + entityToString(batchResponseEntity));
    }

    /**
     * A null entity gives "NULL"; otherwise code 400 with body "x" gives "C: 400B: x", with no
     * space before B, so the full message reads "Words | C: 400B: x".
     */
    private static String entityToString(BatchResponseEntity batchResponseEntity) {
        return (batchResponseEntity == null)
                ? "NULL"
                : "C: " + batchResponseEntity.getCode() + "B: " + batchResponseEntity.getBody();
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9523;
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
