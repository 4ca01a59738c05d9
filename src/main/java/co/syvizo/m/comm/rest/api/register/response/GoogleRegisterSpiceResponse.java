/*
 * Result object for Google registration, returned by GoogleRegisterSpiceRequest and built only
 * through static factories since both constructors are private. Success, not required, server
 * failure, exception and timeout each pair a Type with a Result, and all three failure kinds end
 * in Result.Error.
 */
package co.syvizo.m.comm.rest.api.register.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse.Result;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceResponse;

public class GoogleRegisterSpiceResponse extends BaseRegisterSpiceResponse {

    private GoogleRegisterSpiceResponse(Type type, Result result) {
        super(type, result);
    }

    private GoogleRegisterSpiceResponse(Type type, Result result, ServerError error) {
        super(type, result, error);
    }

    /**
     * Result.NotRequired keeps a skipped registration apart from a failed one.
     */
    public static GoogleRegisterSpiceResponse forNotRequired() {
        return new GoogleRegisterSpiceResponse(Type.NotRequired, Result.NotRequired);
    }

    public static GoogleRegisterSpiceResponse forSuccess() {
        return new GoogleRegisterSpiceResponse(Type.Success, Result.Success);
    }

    /**
     * Used for network errors, replies missing a private key and server rejections alike; the
     * ServerError tells them apart.
     */
    public static GoogleRegisterSpiceResponse forError(ServerError error) {
        return new GoogleRegisterSpiceResponse(Type.Fail, Result.Error, error);
    }

    /**
     * No ServerError is attached here, and the exception is not stored in the result.
     */
    public static GoogleRegisterSpiceResponse forException(Exception ex) {
        return new GoogleRegisterSpiceResponse(Type.Exception, Result.Error);
    }

    public static GoogleRegisterSpiceResponse forTimeout() {
        return new GoogleRegisterSpiceResponse(Type.Timeout, Result.Error);
    }

    /**
     * Identifies this result as a Google registration to async listeners.
     */
    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.GoogleRegister;
    }

}
