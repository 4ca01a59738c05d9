/*
 * Result of the author and content kind repair: NotRequired when it was already done, Success
 * otherwise, identified as AuthorContentFix.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class AuthorContentKindFixResponse extends AsyncResponse {

    /**
     * Protected rather than private, so subclasses and same-package code can also build one
     * besides the two factories.
     */
    protected AuthorContentKindFixResponse(Result result) {
        super(result);
    }

    public static AuthorContentKindFixResponse forNotRequired() {
        return new AuthorContentKindFixResponse(Result.NotRequired);
    }

    public static AuthorContentKindFixResponse forSuccess() {
        return new AuthorContentKindFixResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.AuthorContentFix;
    }
}
