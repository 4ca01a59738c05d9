/*
 * Exposes the integer code that represents an analytics enum constant.
 */
package co.syvizo.modules.analytics.tracers.misc;

public interface IAnalyticsEnumToInt {

    int getValue();

}
