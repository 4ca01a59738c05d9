/*
 * Result type for a loading screen manifest alias fill, created only through its three factories
 * and identified as ManifestAliasFill.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class LoadingScreenManifestAliasFillResponse extends AsyncResponse {

    /**
     * Private constructor; callers choose Error, NotRequired or Success through the matching
     * factory.
     */
    private LoadingScreenManifestAliasFillResponse(Result result) {
        super(result);
    }

    public static LoadingScreenManifestAliasFillResponse forError() {
        return new LoadingScreenManifestAliasFillResponse(Result.Error);
    }

    public static LoadingScreenManifestAliasFillResponse forNotRequired() {
        return new LoadingScreenManifestAliasFillResponse(Result.NotRequired);
    }

    public static LoadingScreenManifestAliasFillResponse forSuccess() {
        return new LoadingScreenManifestAliasFillResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ManifestAliasFill;
    }

}
