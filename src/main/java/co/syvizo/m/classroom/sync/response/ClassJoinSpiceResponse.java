/*
 * Wraps a Result as an AsyncResponse whose getIdentifier always returns
 * AsyncIdentifier.ClassJoinSpice, marking it as the class-join outcome.
 */
package co.syvizo.m.classroom.sync.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ClassJoinSpiceResponse extends AsyncResponse {

    public ClassJoinSpiceResponse(Result result) {
        super(result);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ClassJoinSpice;
    }
}
