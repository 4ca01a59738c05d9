/*
 * Result of the bubbles upsync, tagged with the BubblesUpSync identifier and built through its
 * success or error factories.
 */
package co.syvizo.m.boarding.bubbles.utils;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class BubblesUpSyncResponse  extends AsyncResponse {

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.BubblesUpSync;
    }

    /**
     * Protected, so code outside this package and its subclasses must go through forSuccess or
     * forError.
     */
    protected BubblesUpSyncResponse(Result result) {
        super(result);
    }

    public static BubblesUpSyncResponse forSuccess() {
        return new BubblesUpSyncResponse(Result.Success);
    }

    public static BubblesUpSyncResponse forError() {
        return new BubblesUpSyncResponse(Result.Error);
    }
}
