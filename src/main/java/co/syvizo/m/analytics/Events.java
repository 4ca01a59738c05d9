/*
 * Declares an analytics interface that has no members.
 */
package co.syvizo.m.analytics;

public interface Events {
}
