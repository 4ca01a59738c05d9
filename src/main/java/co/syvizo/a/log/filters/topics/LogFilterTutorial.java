/*
 * Provides a tutorial log filter whose constructor sets threshold 2 on the global LogFilter_All
 * set, then 5 on the Milu ALL set.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;

public class LogFilterTutorial extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();

    public LogFilterTutorial() {
        limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);
        limitToLogAboveAndIncluding(LogFilterMilu.ALL, 5);
    }

}
