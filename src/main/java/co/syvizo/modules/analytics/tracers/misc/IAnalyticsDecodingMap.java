/*
 * Decodes an analytics entry's category, action and label into enums, and exposes an int mapping
 * key.
 */
package co.syvizo.modules.analytics.tracers.misc;

import co.syvizo.database.model.AnalyticsEntry;

public interface IAnalyticsDecodingMap {

    Enum decodeCategory(AnalyticsEntry analyticsEntry);

    Enum decodeAction(AnalyticsEntry analyticsEntry);

    Enum decodeLabel(AnalyticsEntry analyticsEntry);

    int getMappingKey();
}
