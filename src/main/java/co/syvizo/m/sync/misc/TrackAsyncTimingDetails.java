package co.syvizo.m.sync.misc;

/**
 * A per-async switch that turns detailed timing tracking on or off.
 */
public enum TrackAsyncTimingDetails {

    /**
     * We want to track details (IO events etc) for this Async
     */
    ON,

    /**
     * We do not want to track details (IO events etc) for this Async
     */
    OFF
}
