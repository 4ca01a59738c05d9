/*
 * Async response with no data for the hint update; it starts in PendingExecution and is identified
 * as HintUpdate.
 */
package co.syvizo.m.home;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class HintUpdateResponse extends AsyncResponse {
    public HintUpdateResponse() {
        super(Result.PendingExecution);
    }

    @Override
    public AsyncIdentifier getIdentifier()
    {
        return AsyncIdentifier.HintUpdate;
    }
}
