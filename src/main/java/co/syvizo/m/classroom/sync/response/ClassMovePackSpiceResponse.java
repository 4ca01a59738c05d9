/*
 * Wraps a Result as an AsyncResponse whose getIdentifier always returns
 * AsyncIdentifier.ClassMovePackSpice, marking it as the pack-move outcome.
 */
package co.syvizo.m.classroom.sync.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ClassMovePackSpiceResponse extends AsyncResponse {


    public ClassMovePackSpiceResponse(Result success) {
        super(success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ClassMovePackSpice;
    }
}
