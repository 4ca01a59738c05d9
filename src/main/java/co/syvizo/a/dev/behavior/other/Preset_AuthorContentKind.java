/*
 * Preset that only sets the global log filter to the author and content-kind topic filter.
 */
package co.syvizo.a.dev.behavior.other;

import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.a.log.filters.topics.LogFilterMilu;

public class Preset_AuthorContentKind extends Preset {
    @Override
    public void apply() {
        ConstantsLogging.setLogFilter(LogFilterMilu.forAuthorAndContentKind());
    }
}
