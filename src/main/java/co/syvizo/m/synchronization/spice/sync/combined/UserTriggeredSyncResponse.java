/*
 * Carries only the outcome of a UserTriggeredSyncRequest: the two factories wrap Result.Success or
 * Result.Error, and every instance reports the UserTriggeredSync identifier.
 */
package co.syvizo.m.synchronization.spice.sync.combined;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class UserTriggeredSyncResponse extends AsyncResponse {

    /**
     * Protected so that callers create instances through forSuccess or forError.
     */
    protected UserTriggeredSyncResponse(Result result) {
        super(result);
    }

    public static UserTriggeredSyncResponse forSuccess() {
        return new UserTriggeredSyncResponse(Result.Success);
    }

    public static UserTriggeredSyncResponse forError() {
        return new UserTriggeredSyncResponse(Result.Error);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.UserTriggeredSync;
    }
}
