/*
 * Wraps a Result as an AsyncResponse whose getIdentifier always returns
 * AsyncIdentifier.ClassUserName, marking it as the user-name request outcome.
 */
package co.syvizo.m.classroom.sync.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ClassUserNameSpiceResponse extends AsyncResponse {

    public ClassUserNameSpiceResponse(Result success) {
        super(success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ClassUserName;
    }
}
