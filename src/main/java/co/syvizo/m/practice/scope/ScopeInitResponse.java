/*
 * Result of ScopeInitRequest, built only through its two factories, one for skipped work and one
 * for success, and tagged with the ScopeInit identifier.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class ScopeInitResponse extends AsyncResponse {

    protected ScopeInitResponse(Result result) {
        super(result);
    }

    public static ScopeInitResponse forNotRequired() {
        return new ScopeInitResponse(Result.NotRequired);
    }

    public static ScopeInitResponse forSuccess() {
        return new ScopeInitResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ScopeInit;
    }
}
