/*
 * Wraps the outcome of an accuracy refresh in an AsyncResponse: the three factories pick Error,
 * NotRequired or Success, and getIdentifier tags every instance with
 * AsyncIdentifier.SuccessAccuracy.
 */
package co.syvizo.m.success.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class SuccessAccuracyResponse extends AsyncResponse {

    public SuccessAccuracyResponse(Result result) {
        super(result);
    }

    public static SuccessAccuracyResponse forError() {
        return new SuccessAccuracyResponse(Result.Error);
    }

    public static SuccessAccuracyResponse forNotRequired() {
        return new SuccessAccuracyResponse(Result.NotRequired);
    }

    public static SuccessAccuracyResponse forSuccess() {
        return new SuccessAccuracyResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.SuccessAccuracy;
    }
}
