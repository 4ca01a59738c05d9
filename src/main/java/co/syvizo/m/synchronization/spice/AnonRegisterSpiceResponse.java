/*
 * Result of the anonymous registration request. It pairs a detailed Type with the coarser Result
 * handed to the base class and identifies itself as AnonRegister. Instances come only from the
 * static factories, and each factory fixes one Type and Result pair.
 */
package co.syvizo.m.synchronization.spice;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;

public class AnonRegisterSpiceResponse extends AsyncResponse {
    /**
     * Timeout, Exception and Fail all map to Result.Error, so this field is the only way to tell
     * them apart.
     */
    public final Type type;

    private AnonRegisterSpiceResponse(Type type, Result result) {
        super(result);
        this.type = type;
    }

    /**
     * The RegisterResponse argument, like the exception passed to forException, is accepted but
     * not kept; the response holds only its Type and Result.
     */
    public static AnonRegisterSpiceResponse forError(RegisterResponse restResponse) {
        return new AnonRegisterSpiceResponse(Type.Fail, Result.Error);
    }

    public static AnonRegisterSpiceResponse forTimeout() {
        return new AnonRegisterSpiceResponse(Type.Timeout, Result.Error);
    }

    public static AnonRegisterSpiceResponse forNotRequired() {
        return new AnonRegisterSpiceResponse(Type.NotRequired, Result.NotRequired);
    }

    public static AnonRegisterSpiceResponse forException(Exception e) {
        return new AnonRegisterSpiceResponse(Type.Exception, Result.Error);
    }

    public static AnonRegisterSpiceResponse forSuccess() {
        return new AnonRegisterSpiceResponse(Type.Success, Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.AnonRegister;
    }

    public static enum Type {
        Timeout,
        Exception,
        Fail,
        Success,
        NotRequired
    }
}
