/*
 * Contract for trackers that record categorised events and set key-value fields.
 */
package co.syvizo.m.analytics.unified;

public interface UnifiedEventTracker extends UnifiedTracker {
    void handle(String eventCategory, String eventAction, Object eventLabel, Integer eventValue);

    void set(String key, String value);
}
