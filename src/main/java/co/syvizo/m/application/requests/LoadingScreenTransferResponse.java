/*
 * Result of the loading screen transfer, identified as LoadingScreenTransfer;
 * LoadingScreenTransferRequest itself returns only Success or NotRequired.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class LoadingScreenTransferResponse extends AsyncResponse {

    private LoadingScreenTransferResponse(Result result) {
        super(result);
    }

    /**
     * Maps a missed case to Result.Error, since there is no separate result value for it.
     */
    public static LoadingScreenTransferResponse forMissedCase() {
        return new LoadingScreenTransferResponse(Result.Error);
    }

    public static LoadingScreenTransferResponse forNotRequired() {
        return new LoadingScreenTransferResponse(Result.NotRequired);
    }

    public static LoadingScreenTransferResponse forSuccess() {
        return new LoadingScreenTransferResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.LoadingScreenTransfer;
    }
}
