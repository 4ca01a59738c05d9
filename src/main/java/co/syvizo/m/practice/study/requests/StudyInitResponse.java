/*
 * The result of StudyInitRequest, tagged with the StudyInit identifier. The two factories produce
 * Success, when items were created, or NotRequired, when items already existed.
 */
package co.syvizo.m.practice.study.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class StudyInitResponse extends AsyncResponse {

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.StudyInit;
    }

    /**
     * Protected, so outside callers go through the two factories.
     */
    protected StudyInitResponse(Result result) {
        super(result);
    }

    public static StudyInitResponse forSuccess() {
        return new StudyInitResponse(Result.Success);
    }

    public static StudyInitResponse forNotRequired() {
        return new StudyInitResponse(Result.NotRequired);
    }
}
