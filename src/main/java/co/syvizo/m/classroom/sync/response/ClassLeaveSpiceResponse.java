/*
 * Wraps a Result as an AsyncResponse whose getIdentifier always returns
 * AsyncIdentifier.ClassLeaveSpice, marking it as the class-leave outcome.
 */
package co.syvizo.m.classroom.sync.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ClassLeaveSpiceResponse extends AsyncResponse {

    public ClassLeaveSpiceResponse(Result result) {
        super(result);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ClassLeaveSpice;
    }
}
