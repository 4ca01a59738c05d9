/*
 * Two-state switch saying whether syncing is skipped (NO_SYNC) or ENABLED.
 */
package co.syvizo.m.synchronization.spice.sync.requests.base;

public enum SyncFlag {
    NO_SYNC,
    ENABLED
}
