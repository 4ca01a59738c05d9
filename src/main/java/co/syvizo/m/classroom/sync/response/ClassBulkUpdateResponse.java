/*
 * Wraps a Result as an AsyncResponse whose getIdentifier always returns
 * AsyncIdentifier.ClassUpdateAllClasses, marking it as the bulk class-update outcome.
 */
package co.syvizo.m.classroom.sync.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ClassBulkUpdateResponse extends AsyncResponse {

    public ClassBulkUpdateResponse(Result result) {
        super(result);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ClassUpdateAllClasses;
    }
}
