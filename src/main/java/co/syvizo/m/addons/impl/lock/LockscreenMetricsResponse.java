/*
 * Wraps the outcome of a lockscreen metrics upload as a success, not-required or error result,
 * tagged with the lockscreen-metrics identifier so the async layer can route it.
 */
package co.syvizo.m.addons.impl.lock;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class LockscreenMetricsResponse extends AsyncResponse {

    /**
     * Protected, so callers go through the three factory methods.
     */
    protected LockscreenMetricsResponse(Result result) {
        super(result);
    }

    public static LockscreenMetricsResponse forSuccess() {
        return new LockscreenMetricsResponse(Result.Success);
    }

    public static LockscreenMetricsResponse forNotRequired() {
        return new LockscreenMetricsResponse(Result.NotRequired);
    }

    public static LockscreenMetricsResponse forError() {
        return new LockscreenMetricsResponse(Result.Error);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.LockscreenMetricsEvents;
    }
}
