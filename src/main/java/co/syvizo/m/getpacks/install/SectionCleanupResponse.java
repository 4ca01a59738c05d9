/*
 * Result of SectionCleanupRequest. It is built only through the two factories, NotRequired when
 * the cleanup flag is already set and Success after a run. It always reports the SectionCleanup
 * identifier.
 */
package co.syvizo.m.getpacks.install;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class SectionCleanupResponse extends AsyncResponse {

    protected SectionCleanupResponse(Result result) {
        super(result);
    }

    public static SectionCleanupResponse forNotRequired() {
        return new SectionCleanupResponse(Result.NotRequired);
    }

    public static SectionCleanupResponse forSuccess() {
        return new SectionCleanupResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.SectionCleanup;
    }
}
