/*
 * IOException whose message joins the table descriptor's entity name and the whole batch
 * response's string form with " | ".
 */
package co.syvizo.m.synchronization.exceptions;

import co.syvizo.m.synchronization.batch.response.BatchResponse;
import co.syvizo.m.synchronization.objects.SyncTable;

import java.io.IOException;

public class TableSyncFailedException extends IOException {

    private long count = 0;

    public TableSyncFailedException(SyncTable<?> descriptor, BatchResponse response) {
        super(descriptor.getEntityName() + " | " + response);
    }
}
