/*
 * Lists five sync outcomes: start, failure, progress, success, or no action.
 */
package co.syvizo.m.synchronization.objects;

public enum SyncAction
{
    SYNC_START, SYNC_FAIL, SYNC_PROGRESS, SYNC_SUCCESS, NO_ACTION;
}
