/*
 * Result type for the custom login request, built only through static factories that pair a Type
 * with an AsyncResponse.Result. The error, exception and timeout outcomes all map to Result.Error
 * and differ only in Type; only forError carries a ServerError. getIdentifier tags every instance
 * as AsyncIdentifier.CustomLogin.
 */
package co.syvizo.m.comm.rest.api.login.response;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.base.BaseRegisterSpiceResponse;

public class CustomLoginSpiceResponse extends BaseRegisterSpiceResponse
{

    /**
     * The constructors are private, so each outcome is built through one of the factories below.
     */
    private CustomLoginSpiceResponse(Type type, AsyncResponse.Result result)
    {
        super(type, result);
    }

    private CustomLoginSpiceResponse(Type type, AsyncResponse.Result result, ServerError serverError)
    {
        super(type, result, serverError);
    }

    public static CustomLoginSpiceResponse forError(ServerError serverError){
        return new CustomLoginSpiceResponse(Type.Fail, AsyncResponse.Result.Error, serverError);
    }

    public static CustomLoginSpiceResponse forException(Exception exception){
        return new CustomLoginSpiceResponse(Type.Exception, AsyncResponse.Result.Error);
    }

    public static CustomLoginSpiceResponse forNotRequired(){
        return new CustomLoginSpiceResponse(Type.NotRequired, AsyncResponse.Result.NotRequired);
    }

    public static CustomLoginSpiceResponse forSuccess() {
        return new CustomLoginSpiceResponse(Type.Success, AsyncResponse.Result.Success);
    }

    public static CustomLoginSpiceResponse forTimeout() {
        return new CustomLoginSpiceResponse(Type.Timeout, AsyncResponse.Result.Error);
    }


    @Override
    public AsyncIdentifier getIdentifier()
    {
        return AsyncIdentifier.CustomLogin;
    }

}
