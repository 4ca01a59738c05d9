/*
 * Carries only a success or error result for the user-triggered sync, built through the two
 * factory methods, and reports the UserTriggeredSync identifier.
 */
package co.syvizo.m.sync.spice.combined;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class UserTriggeredSyncResponse extends AsyncResponse
{
    /**
     * Protected, so code outside the package and its subclasses creates instances through forError
     * or forSuccess.
     */
    protected UserTriggeredSyncResponse(Result result)
    {
        super(result);
    }

    public static UserTriggeredSyncResponse forError()
    {
        return new UserTriggeredSyncResponse(Result.Error);
    }

    public static UserTriggeredSyncResponse forSuccess()
    {
        return new UserTriggeredSyncResponse(Result.Success);
    }


    @Override
    public AsyncIdentifier getIdentifier()
    {
        return AsyncIdentifier.UserTriggeredSync;
    }
}
