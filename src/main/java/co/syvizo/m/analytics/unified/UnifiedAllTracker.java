/*
 * Combines screen, event, dev and Fabric event tracking into one type, and adds virtual-view
 * tracking.
 */
package co.syvizo.m.analytics.unified;

import co.syvizo.m.analytics.VirtualViewIdentifier;

public interface UnifiedAllTracker extends
    UnifiedScreenTracker,
    UnifiedEventTracker,
    UnifiedDevTracker,
    UnifiedFabricEventTracker
{
    void trackVirtualView(VirtualViewIdentifier virtualViewIdentifier);
}
