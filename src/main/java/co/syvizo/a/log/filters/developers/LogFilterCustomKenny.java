package co.syvizo.a.log.filters.developers;

import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;

/**
 * This file is for developer specific log filter.
 */
public class LogFilterCustomKenny extends LogFilter_Base {
    public LogFilterCustomKenny() {
        // Every registered class gets 5, the same level unregistered classes already fall back to.
        limitToLogAboveAndIncluding(LogFilter_All.ALL, 5);
    }
}
