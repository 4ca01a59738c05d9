/*
 * Preset filter built only through create: it puts the Analytics, Library, View, SupportLevel0 and
 * SupportLevel2 categories at level 2 and the Dao category at 3.
 */
package co.syvizo.a.log.filters.special;

import co.syvizo.a.log.filters.LogSet;

public class LogFilter_Default extends LogFilter_Base {

    public static LogFilter_Default create(){
        return new LogFilter_Default(OtherType.Default);
    }

    private enum OtherType {
        Default,
    }

    private LogFilter_Default(OtherType otherType){
        switch (otherType){
            case Default:
                // The rules apply in order, so a class in several categories keeps the level of
                // the last category listed.
                limitToWarnAndError(LogSet.getAllFor(LogSet.Category.Analytics));
                limitToWarnAndError(LogSet.getAllFor(LogSet.Category.Library));
                limitToWarnAndError(LogSet.getAllFor(LogSet.Category.View));
                limitToLogAboveAndIncluding(LogSet.getAllFor(LogSet.Category.Dao), 3);
                limitToWarnAndError(LogSet.getAllFor(LogSet.Category.SupportLevel0));
                limitToWarnAndError(LogSet.getAllFor(LogSet.Category.SupportLevel2));
                break;
        }
    }



}
