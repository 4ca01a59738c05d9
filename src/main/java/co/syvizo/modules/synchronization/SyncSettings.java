/*
 * Holds three two-valued switches: whether to pull purchases now, whether to pull knowledge now,
 * and when general sync runs.
 */
package co.syvizo.modules.synchronization;

public class SyncSettings
{
    public enum PurchaseSync
    {
        SyncDownNow, NoSync;
    }

    public enum KnowledgeSync
    {
        SyncDownNow, NoSync;
    }

    public enum GeneralSync
    {
        Now, NormalSchedule;
    }
}
