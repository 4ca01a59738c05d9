/*
 * Result object for the bubbles up-sync that wraps a Result (Success and Error via the factories,
 * or any other value such as Disabled via the protected constructor) and reports the BubblesUpSync
 * identifier to the async framework.
 */
package co.syvizo.m.boarding.bubbles.sync;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class BubblesUpSyncResponse extends AsyncResponse {

    protected BubblesUpSyncResponse(Result result) {
        super(result);
    }

    public static BubblesUpSyncResponse forError() {
        return new BubblesUpSyncResponse(Result.Error);
    }

    public static BubblesUpSyncResponse forSuccess() {
        return new BubblesUpSyncResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.BubblesUpSync;
    }
}
