/*
 * IOException raised with a SyncTable's entity name as its message, exposing a fixed preference
 * and a count that callers set and read back.
 */
package co.syvizo.modules.synchronization.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;
import co.syvizo.modules.synchronization.SyncTable;

import java.io.IOException;

public class PartialSyncFailedException extends IOException implements UybTrackedException {

    /**
     * Starts at zero; stored boxed, so getCount unboxes it, and setCount keeps any value without
     * checks.
     */
    private Long count = 0L;

    public PartialSyncFailedException(SyncTable<?> simpleEntityDescriptor) {
        super(simpleEntityDescriptor.getEntityName());
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9429;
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
