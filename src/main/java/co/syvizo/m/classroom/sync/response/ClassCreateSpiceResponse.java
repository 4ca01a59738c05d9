/*
 * Wraps a Result as an AsyncResponse whose getIdentifier always returns
 * AsyncIdentifier.ClassCreateSpice, marking it as the class-creation outcome.
 */
package co.syvizo.m.classroom.sync.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ClassCreateSpiceResponse extends AsyncResponse {

    public ClassCreateSpiceResponse(Result result) {
        super(result);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ClassCreateSpice;
    }
}
