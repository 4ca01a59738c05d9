/*
 * Result of the study init request, with factories for Success and NotRequired, always identified
 * as AsyncIdentifier.StudyInit.
 */
package co.syvizo.m.study.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class StudyInitResponse extends AsyncResponse {
    /**
     * Protected, so code outside this package and its subclasses goes through the factories.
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

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.StudyInit;
    }
}
