/*
 * Contract for trackers that accept FabricEventBase events for reporting.
 */
package co.syvizo.m.analytics.unified;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

public interface UnifiedFabricEventTracker extends UnifiedTracker {
    void handle(FabricEventBase event);
}
