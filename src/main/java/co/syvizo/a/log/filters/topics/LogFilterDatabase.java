/*
 * A filter that puts every known class at level 2; its own ALL set stays empty.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;

public class LogFilterDatabase extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();

    public static boolean LIMIT_VocabularyItemQuery_ToOneResult = false;

    public static LogFilterDatabase forAuthorAndContentKind() {
        // This public static flag stays true after the call and is never reset here, so it also
        // holds for later plain instances.
        LIMIT_VocabularyItemQuery_ToOneResult = true;
        return new LogFilterDatabase();
    }

    public LogFilterDatabase() {
        limitToWarnAndError(LogFilter_All.ALL);
    }

}
