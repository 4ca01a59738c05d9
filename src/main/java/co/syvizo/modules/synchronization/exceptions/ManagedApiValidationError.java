/*
 * Checked exception for one sync entity type failing validation, with a fixed preference and a
 * count that callers set and read back.
 */
package co.syvizo.modules.synchronization.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;
import co.syvizo.m.synchronization.objects.SyncEntityType;

public class ManagedApiValidationError extends Exception implements UybTrackedException {

    private Long count = 0L;

    /**
     * The message joins entity name and details with a pipe, e.g. entity "Word" with details "bad
     * id" gives "Word|bad id".
     */
    public ManagedApiValidationError(SyncEntityType refType, String details) {
        super(refType.getEntityName() + "|" + details);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9525;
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
