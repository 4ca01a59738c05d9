/*
 * Exposes the long code that represents an analytics enum constant.
 */
package co.syvizo.modules.analytics.tracers.misc;

public interface IAnalyticsEnumToLong {

    long getValue();
}
