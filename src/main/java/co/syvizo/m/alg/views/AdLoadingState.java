/*
 * Enumerates the loading states an ad view can be in, from missing adapter to child attached.
 */
package co.syvizo.m.alg.views;

public enum AdLoadingState {
    NoAdapter,
    Error,
    Loading,
    Loaded,
    Disabled,
    ReEnabled,
    ChildAttached
}
