/*
 * Composite screen tracker that passes each screen-name update and each send on to every
 * registered screen tracker in turn. getIdent merges the trackers' system idents into one new set.
 * Trackers are registered through chained add calls before use.
 */
package co.syvizo.m.analytics.unified;

import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScreenTrackerSet implements UnifiedScreenTracker {

    private final HashSet<UnifiedScreenTracker> trackers = new HashSet<>();

    /**
     * Returns this so registrations can be chained; adding a tracker equal to one already held has
     * no effect.
     */
    public ScreenTrackerSet add(UnifiedScreenTracker tracker) {
        this.trackers.add(tracker);
        return this;
    }

    @Override
    public void setScreenName(VirtualViewIdentifier virtualViewIdentifier) {
        for (UnifiedScreenTracker screenTracker : this.trackers) {
            screenTracker.setScreenName(virtualViewIdentifier);
        }
    }

    @Override
    public void setScreenName(ProductViewIdentifier productViewIdentifier) {
        for (UnifiedScreenTracker screenTracker : this.trackers) {
            screenTracker.setScreenName(productViewIdentifier);
        }
    }

    @Override
    public void send(Map<String, String> params) {
        for (UnifiedScreenTracker screenTracker : this.trackers) {
            screenTracker.send(params);
        }
    }

    @Override
    public Set<UnifiedSystemIdent> getIdent() {
        // A fresh set on each call, so callers can change it without affecting any tracker.
        HashSet<UnifiedSystemIdent> all = new HashSet<>();

        for (UnifiedScreenTracker tracker : trackers) {
            all.addAll(tracker.getIdent());
        }

        return all;
    }
}
