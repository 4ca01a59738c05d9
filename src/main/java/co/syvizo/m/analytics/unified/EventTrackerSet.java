/*
 * Fans each event call out to every registered event tracker, so callers treat several
 * destinations as one tracker and get the union of their system idents.
 */
package co.syvizo.m.analytics.unified;

import java.util.HashSet;
import java.util.Set;

public class EventTrackerSet implements UnifiedEventTracker {

    /**
     * A HashSet, so a tracker equal to one already added is kept only once, and the order in which
     * trackers are called is unspecified.
     */
    private final HashSet<UnifiedEventTracker> trackers = new HashSet<>();

    public EventTrackerSet add(UnifiedEventTracker tracker) {
        this.trackers.add(tracker);
        return this;
    }

    @Override
    public void handle(String eventCategory, String eventAction, Object eventLabel, Integer eventValue) {
        for (UnifiedEventTracker screenTracker : this.trackers) {
            screenTracker.handle(eventCategory, eventAction, eventLabel, eventValue);
        }
    }

    @Override
    public void set(String key, String value) {
        for (UnifiedEventTracker screenTracker : this.trackers) {
            screenTracker.set(key, value);
        }
    }

    @Override
    public Set<UnifiedSystemIdent> getIdent() {
        HashSet<UnifiedSystemIdent> all = new HashSet<>();

        for (UnifiedEventTracker tracker : trackers) {
            all.addAll(tracker.getIdent());
        }

        return all;
    }
}
