/*
 * Enumerates the single event constant openScreen, which carries no value or behaviour.
 */
package co.syvizo.m.analytics.tags;

public enum UybTagManagerEvents {
    openScreen
}
