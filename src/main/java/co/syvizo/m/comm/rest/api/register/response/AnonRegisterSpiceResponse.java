/*
 * Result object for anonymous registration, built only through static factories because both
 * constructors are private. Only three outcomes can be made here: success, not required, and
 * failure with a server error.
 */
package co.syvizo.m.comm.rest.api.register.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse.Result;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceResponse;

public class AnonRegisterSpiceResponse extends BaseRegisterSpiceResponse {

    private AnonRegisterSpiceResponse(Type type, Result result) {
        super(type, result);
    }

    private AnonRegisterSpiceResponse(Type type, Result result, ServerError error) {
        super(type, result, error);
    }

    /**
     * Failure keeps the ServerError so callers can read the server's code and message.
     */
    public static AnonRegisterSpiceResponse forError(ServerError error) {
        return new AnonRegisterSpiceResponse(Type.Fail, Result.Error, error);
    }

    /**
     * Result.NotRequired rather than Error, so skipping registration is not treated as a failure.
     */
    public static AnonRegisterSpiceResponse forNotRequired() {
        return new AnonRegisterSpiceResponse(Type.NotRequired, Result.NotRequired);
    }

    public static AnonRegisterSpiceResponse forSuccess() {
        return new AnonRegisterSpiceResponse(Type.Success, Result.Success);
    }

    /**
     * Lets async listeners tell this result apart from the other registration results.
     */
    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.AnonRegister;
    }

}
