/*
 * Analytics action types a hint event reports: the hint was shown or tapped.
 */
package co.syvizo.m.home.hints;

public enum HintAction {
    SHOW, TAP,
}
