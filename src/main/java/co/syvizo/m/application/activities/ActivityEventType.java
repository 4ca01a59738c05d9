/*
 * Enumerates Activity lifecycle events, from onCreate through onDestroy, as plain constants.
 */
package co.syvizo.m.application.activities;

/**
 * All possible Activity Events
 */
public enum ActivityEventType {
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onSavedInstanceState,
    onDestroy
}
