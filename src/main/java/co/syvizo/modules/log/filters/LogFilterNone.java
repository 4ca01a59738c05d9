/*
 * A filter that registers no classes and only reports the None identifier.
 */
package co.syvizo.modules.log.filters;

public class LogFilterNone extends LogFilter {
    @Override
    public LogFilterIdentifier getIdentifier() {
        return LogFilterIdentifier.None;
    }
}
