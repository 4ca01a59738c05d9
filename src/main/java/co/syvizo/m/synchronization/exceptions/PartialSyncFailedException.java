/*
 * IOException whose message is only the sync table descriptor's entity name.
 */
package co.syvizo.m.synchronization.exceptions;

import co.syvizo.m.synchronization.objects.SyncTable;

import java.io.IOException;

public class PartialSyncFailedException extends IOException {

    private Long count = 0l;

    public PartialSyncFailedException(SyncTable<?> descriptor) {
        super(descriptor.getEntityName());
    }
}
