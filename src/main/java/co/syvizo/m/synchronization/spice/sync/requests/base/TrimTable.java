package co.syvizo.m.synchronization.spice.sync.requests.base;

/**
 * We want the library to take care of some database maintenance, but not on all types.
 * This enum can be used in the {@link co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest} to trigger this.
 */
public enum TrimTable {
    /**
     * Only TRIM_AFTER_SYNC makes UpSyncRequest.shouldTrim() return true.
     */
    NO_TRIM,
    TRIM_AFTER_SYNC
}
