/*
 * Seven plain constants naming ad loading states, with no behavior attached.
 */
package co.syvizo.alg.views;

public enum AdLoadingState
{
    NoAdapter,
    Error,
    Loading,
    Loaded,
    Disabled,
    ReEnabled,
    ChildAttached
}
