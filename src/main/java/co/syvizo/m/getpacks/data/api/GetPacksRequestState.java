/*
 * Lists the states a pack-listing request passes through: loading, timed out, failed or finished.
 */
package co.syvizo.m.getpacks.data.api;

public enum GetPacksRequestState {
    Loading,
    Timeout,
    Error,
    Finished,
}
