package co.syvizo.m.synchronization.spice.sync.requests.base;

/**
 * This flag is used to indicate if the normal duration tracking of the returned {@link co.syvizo.m.application.async.AsyncResponse} should be enabled.
 */
public enum TrackAsyncTimingDetails {
    /**
     * Handed to AsyncNetworkRequest's constructor; UpSyncRequest passes ON unless told otherwise.
     */
    ON, OFF
}
