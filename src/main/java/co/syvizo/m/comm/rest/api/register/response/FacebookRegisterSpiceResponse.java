/*
 * Result object for Facebook registration, made only through static factories because both
 * constructors are private. The five factories cover success, not required, server failure,
 * exception and timeout; every failure kind maps to Result.Error and differs only in its Type.
 */
package co.syvizo.m.comm.rest.api.register.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse.Result;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceResponse;

public class FacebookRegisterSpiceResponse extends BaseRegisterSpiceResponse {


    private FacebookRegisterSpiceResponse(Type type, Result result) {
        super(type, result);
    }

    private FacebookRegisterSpiceResponse(Type type, Result result, ServerError error) {
        super(type, result, error);
    }

    /**
     * Not required maps to Result.NotRequired, so listeners do not handle it as an error.
     */
    public static FacebookRegisterSpiceResponse forNotRequired() {
        return new FacebookRegisterSpiceResponse(Type.NotRequired, Result.NotRequired);
    }

    public static FacebookRegisterSpiceResponse forSuccess() {
        return new FacebookRegisterSpiceResponse(Type.Success, Result.Success);
    }

    /**
     * The one factory that stores the server's error for later reading.
     */
    public static FacebookRegisterSpiceResponse forError(ServerError error) {
        return new FacebookRegisterSpiceResponse(Type.Fail, Result.Error, error);
    }

    /**
     * Gives Type.Exception with Result.Error and no ServerError; the exception itself is not kept
     * in the result.
     */
    public static FacebookRegisterSpiceResponse forException(Exception ex) {
        return new FacebookRegisterSpiceResponse(Type.Exception, Result.Error);
    }

    /**
     * A timeout carries no ServerError, only Type.Timeout.
     */
    public static FacebookRegisterSpiceResponse forTimeout() {
        return new FacebookRegisterSpiceResponse(Type.Timeout, Result.Error);
    }

    /**
     * Identifies this result as a Facebook registration to async listeners.
     */
    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.FacebookRegister;
    }
}
