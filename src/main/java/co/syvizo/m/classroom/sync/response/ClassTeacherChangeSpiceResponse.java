/*
 * Wraps a Result as an AsyncResponse whose getIdentifier always returns
 * AsyncIdentifier.ClassTeacherChangeSpice, marking it as the teacher-change outcome.
 */
package co.syvizo.m.classroom.sync.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ClassTeacherChangeSpiceResponse extends AsyncResponse {

    public ClassTeacherChangeSpiceResponse(Result success) {
        super(success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ClassTeacherChangeSpice;
    }
}
