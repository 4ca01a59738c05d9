/*
 * Sets threshold 2 for the tag manager group's TAG_MANAGER constant and the home widget group's
 * ALL constant, under the V516 identifier.
 */
package co.syvizo.modules.log.filters;

import co.syvizo.modules.log.groups.LogGroupHomeWidget;
import co.syvizo.modules.log.groups.LogGroupTagManager;

public class LogFilterV516 extends LogFilter {


    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.V516;
    }

    public LogFilterV516()
    {
        limitToLogAboveAndIncluding(LogGroupTagManager.TAG_MANAGER, 2);
        limitToLogAboveAndIncluding(LogGroupHomeWidget.ALL, 2);
    }
}
