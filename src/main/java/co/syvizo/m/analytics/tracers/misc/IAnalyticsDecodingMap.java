/*
 * Contract for reading an AnalyticsEntry back as typed category, action and label values, each
 * returned as a raw Enum that callers cast; getMappingKey exposes the map's int key.
 */
package co.syvizo.m.analytics.tracers.misc;

import co.syvizo.m.application.database.model.AnalyticsEntry;

// decodes from int
public interface IAnalyticsDecodingMap {
    int getMappingKey();
    Enum decodeCategory(AnalyticsEntry entry);
    Enum decodeAction  (AnalyticsEntry entry);
    Enum decodeLabel   (AnalyticsEntry entry);
}
