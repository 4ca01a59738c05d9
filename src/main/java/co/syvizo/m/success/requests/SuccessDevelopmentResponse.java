/*
 * Carries the outcome of a development rebuild as an AsyncResponse tagged SuccessDevelopment. The
 * constructor is private and only NotRequired and Success factories exist, so no error result can
 * be built here.
 */
package co.syvizo.m.success.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class SuccessDevelopmentResponse extends AsyncResponse {

    private SuccessDevelopmentResponse(Result result) {
        super(result);
    }

    public static SuccessDevelopmentResponse forNotRequired() {
        return new SuccessDevelopmentResponse(Result.NotRequired);
    }

    public static SuccessDevelopmentResponse forSuccess() {
        return new SuccessDevelopmentResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.SuccessDevelopment;
    }

}
