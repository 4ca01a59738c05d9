/*
 * Wraps the outcome of a learning-speed refresh in an AsyncResponse. forError, forNotRequired and
 * forSuccess each build one with the matching Result, and getIdentifier tags every instance as
 * SuccessLearningSpeed. The constructor is public, so callers can also pass a Result directly.
 */
package co.syvizo.m.success.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class SuccessLearningSpeedResponse extends AsyncResponse {

    public SuccessLearningSpeedResponse(Result result) {
        super(result);
    }

    public static SuccessLearningSpeedResponse forError() {
        return new SuccessLearningSpeedResponse(Result.Error);
    }

    public static SuccessLearningSpeedResponse forNotRequired() {
        return new SuccessLearningSpeedResponse(Result.NotRequired);
    }

    public static SuccessLearningSpeedResponse forSuccess() {
        return new SuccessLearningSpeedResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.SuccessLearningSpeed;
    }
}
