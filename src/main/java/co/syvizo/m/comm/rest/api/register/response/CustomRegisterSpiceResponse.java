/*
 * Result object for custom registration, created only through its static factories since both
 * constructors are private. Each factory pairs a Type with a Result: success, not required, server
 * failure, exception or timeout, the last three all ending in Result.Error.
 */
package co.syvizo.m.comm.rest.api.register.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse.Result;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceResponse;

public class CustomRegisterSpiceResponse extends BaseRegisterSpiceResponse {

    private CustomRegisterSpiceResponse(Type type, Result result) {
        super(type, result);
    }

    private CustomRegisterSpiceResponse(Type type, Result result, ServerError error) {
        super(type, result, error);
    }

    public static CustomRegisterSpiceResponse forNotRequired() {
        return new CustomRegisterSpiceResponse(Type.NotRequired, Result.NotRequired);
    }

    public static CustomRegisterSpiceResponse forSuccess() {
        return new CustomRegisterSpiceResponse(Type.Success, Result.Success);
    }

    /**
     * Only this failure factory keeps a ServerError, so only Type.Fail results carry a server code
     * and message.
     */
    public static CustomRegisterSpiceResponse forError(ServerError error) {
        return new CustomRegisterSpiceResponse(Type.Fail, Result.Error, error);
    }

    /**
     * Marks the result Type.Exception with Result.Error; no ServerError is attached, and the
     * exception is not stored in the result.
     */
    public static CustomRegisterSpiceResponse forException(Exception ex) {
        return new CustomRegisterSpiceResponse(Type.Exception, Result.Error);
    }

    /**
     * A timeout is also Result.Error, told apart from other errors only by Type.Timeout.
     */
    public static CustomRegisterSpiceResponse forTimeout() {
        return new CustomRegisterSpiceResponse(Type.Timeout, Result.Error);
    }

    /**
     * Identifies this result as a custom registration to async listeners.
     */
    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.CustomRegister;
    }

}
