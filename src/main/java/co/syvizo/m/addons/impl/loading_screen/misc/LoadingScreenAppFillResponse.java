/*
 * Response of the loading-screen fill request: carries the Result and identifies itself to the
 * async framework as LoadingScreenAppFill.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class LoadingScreenAppFillResponse extends AsyncResponse {

    public LoadingScreenAppFillResponse(Result result) {
        super(result);
    }


    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.LoadingScreenAppFill;
    }
}
