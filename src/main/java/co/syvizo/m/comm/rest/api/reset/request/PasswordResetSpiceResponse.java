/*
 * Result object for a password reset, built only through static factories because both
 * constructors are private. It reuses the registration response base and covers success, not
 * required, server failure, exception and timeout, with every failure kind mapped to Result.Error.
 */
package co.syvizo.m.comm.rest.api.reset.request;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse.Result;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceResponse;

public class PasswordResetSpiceResponse extends BaseRegisterSpiceResponse {

    private PasswordResetSpiceResponse(Type type, Result result) {
        super(type, result);
    }

    private PasswordResetSpiceResponse(Type type, Result result, ServerError error) {
        super(type, result, error);
    }

    /**
     * Result.NotRequired rather than Error, so listeners need not treat it as a failure.
     */
    public static PasswordResetSpiceResponse forNotRequired() {
        return new PasswordResetSpiceResponse(Type.NotRequired, Result.NotRequired);
    }

    public static PasswordResetSpiceResponse forSuccess() {
        return new PasswordResetSpiceResponse(Type.Success, Result.Success);
    }

    /**
     * The only factory that keeps the server's error, as used by PasswordResetSpiceRequest for
     * unsuccessful replies and network errors.
     */
    public static PasswordResetSpiceResponse forError(ServerError error) {
        return new PasswordResetSpiceResponse(Type.Fail, Result.Error, error);
    }

    /**
     * No ServerError is attached, and the exception is not stored in the result.
     */
    public static PasswordResetSpiceResponse forException(Exception ex) {
        return new PasswordResetSpiceResponse(Type.Exception, Result.Error);
    }

    public static PasswordResetSpiceResponse forTimeout() {
        return new PasswordResetSpiceResponse(Type.Timeout, Result.Error);
    }

    /**
     * Identifies this result as a password reset to async listeners.
     */
    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.ResetSpiceResponse;
    }
}
