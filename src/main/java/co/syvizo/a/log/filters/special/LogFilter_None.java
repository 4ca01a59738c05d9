/*
 * Filter with no rules, so every class reads level 5; suppressWarn is set.
 */
package co.syvizo.a.log.filters.special;

public class LogFilter_None extends LogFilter_Base {

    public static LogFilter_Base create(){
        return new LogFilter_None();
    }

    public LogFilter_None(){
        suppressWarn = true;
    }



}
