/*
 * Builds a filter through calls made after create: excludeAll puts every known class at 2, include
 * lifts a scenario's classes to 5, and the warnAndError methods put a set or a category at 2.
 */
package co.syvizo.a.log.filters.special;

import co.syvizo.a.log.filters.LogScenario;
import co.syvizo.a.log.filters.LogSet;

public class LogFilter_Special extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();

    public static LogFilter_Special create(){
        return new LogFilter_Special();
    }

    private LogFilter_Special() {
    }

    public void excludeAll() {
        limitToWarnAndError(LogFilter_All.ALL);
    }

    public void include(LogScenario logScenario) {
        noLimit(logScenario.getAll());
    }


    public void warnAndError(LogSet classes) {
        limitToLogAboveAndIncluding(classes, 2);
    }

    public void warnAndError(LogSet.Category category){
        limitToLogAboveAndIncluding(LogSet.getAllFor(category), 2);
    }

}
