/*
 * Common result of a registration request: the async Result passed to the superclass, plus a Type
 * that tells how the attempt ended and an optional ServerError.
 */
package co.syvizo.m.comm.rest.api.base;

import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.comm.rest.api.ServerError;

public abstract class BaseRegisterSpiceResponse extends AsyncResponse {

    public final Type type;
    private ServerError serverError;

    protected BaseRegisterSpiceResponse(Type type, Result result) {
        super(result);
        this.type = type;
    }

    /**
     * @param type  Type of response
     * @param result The result
     * @param serverError The error
     */
    protected BaseRegisterSpiceResponse(Type type, Result result, ServerError serverError) {
        super(result);
        this.type = type;
        this.serverError = serverError;
    }

    public enum Type {
        Timeout,
        Exception,
        Fail,
        Success,
        NotRequired
    }

    /**
     * Never returns null. When no error was supplied, it logs and reports an
     * IllegalStateException, then stores ServerError.forError(AN_UNEXPECTED_ERROR_HAPPENED), so
     * later calls reuse that error without reporting again.
     */
    public ServerError getServerError() {
        if (this.serverError == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("serverError not set"));
            this.serverError = ServerError.forError(ServerError.AN_UNEXPECTED_ERROR_HAPPENED);
        }

        return serverError;
    }

    @Override
    public String toString() {

        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        // The superclass Result is not included in this output.
        builder.append("type", type);
        builder.append("serverError", serverError);

        return builder.toString();
    }
}
