/*
 * Merges the app-fill and launcher-fill results into a single response. Error on either side wins.
 * Two Success results give Success, and two NotRequired results give NotRequired. Any other
 * pairing, such as Success with NotRequired, is reported as an IllegalStateException and turned
 * into Error. forSuccess builds a Success response directly, without any inputs.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class LoadingScreenFillResponse extends AsyncResponse {

    protected LoadingScreenFillResponse(Result result) {
        super(result);
    }

    public static LoadingScreenFillResponse forResults(Result resultFillApps, Result resultFillLauncher) {

        if(resultFillApps == Result.Error || resultFillLauncher == Result.Error) {
            return new LoadingScreenFillResponse(Result.Error);
        } else if(resultFillApps == Result.Success && resultFillLauncher == Result.Success) {
            return new LoadingScreenFillResponse(Result.Success);
        } else if(resultFillApps == Result.NotRequired && resultFillLauncher == Result.NotRequired) {
            return new LoadingScreenFillResponse(Result.NotRequired);
        }

        // Reaching this point means the two results differ and neither is Error.
        ExceptionHandler.logAndSendException(new IllegalStateException(
                "Mixed result, "
                + "resultFillApps = " + resultFillApps + " | resultFillLauncher == " + resultFillLauncher));

        return new LoadingScreenFillResponse(Result.Error);
    }

    public static LoadingScreenFillResponse forSuccess() {
        return new LoadingScreenFillResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.LoadingScreenFill;
    }
}
