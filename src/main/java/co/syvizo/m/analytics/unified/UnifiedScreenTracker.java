/*
 * Contract for trackers that take the current screen name from a virtual or product view
 * identifier and send parameter maps.
 */
package co.syvizo.m.analytics.unified;

import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;

import java.util.Map;

public interface UnifiedScreenTracker extends UnifiedTracker {
    void send(Map<String, String> params);

    void setScreenName(VirtualViewIdentifier virtualViewIdentifier);

    void setScreenName(ProductViewIdentifier productViewIdentifier);
}
