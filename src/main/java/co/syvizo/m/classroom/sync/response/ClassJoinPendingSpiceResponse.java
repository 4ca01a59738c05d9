/*
 * Wraps the pending Result as an AsyncResponse whose getIdentifier always returns
 * AsyncIdentifier.ClassJoinPendingSpice, marking it as the pending-join outcome.
 */
package co.syvizo.m.classroom.sync.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ClassJoinPendingSpiceResponse extends AsyncResponse {

    public ClassJoinPendingSpiceResponse(Result pendingSuccess) {
        super(pendingSuccess);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ClassJoinPendingSpice;
    }
}
