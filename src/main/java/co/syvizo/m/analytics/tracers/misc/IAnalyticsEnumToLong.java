/*
 * Contract for an enum that reports a long value through getValue.
 */
package co.syvizo.m.analytics.tracers.misc;

public interface IAnalyticsEnumToLong {
    long getValue();
}
