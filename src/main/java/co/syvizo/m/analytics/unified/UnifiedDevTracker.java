package co.syvizo.m.analytics.unified;

import co.syvizo.m.application.database.model.AnalyticsEntry;

/**
 * Separate from UnifiedEventTracker. This handle overload takes an AnalyticsEntry.
 */
public interface UnifiedDevTracker extends UnifiedTracker {
    /**
     * Call this method with AnalyticsEntry items we want to store
     * in the databases AnalyticsEntry table.
     *
     * @param entry
     *   The entry to store
     */
    void handle(AnalyticsEntry entry);
}
