/*
 * Reports the result of a synchronization run under the Sync category: success or failure as the
 * label and the number of synced entries as the value.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class SynchronizationEvent extends EventBase
{
    public void syncFinished(SyncStateLabel syncStateLabel, int syncEntryCount)
    {
        // The caller's entry count is passed unchanged as the value, so a failed run with 0
        // entries is sent as 0.
        doRaise(Action.Sync, syncStateLabel, syncEntryCount);
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.Sync;
    }

    public enum SyncStateLabel
    {
        Successful,
        Failed
    }

    private enum Action
    {
        Sync
    }
}
