/*
 * Carries the outcome of a registration as an integer response code plus an optional ServerError.
 * isSuccess and isHandledError compare that code against the constants below.
 */
package co.syvizo.m.accounts.data;

import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.comm.rest.api.ServerError;

public class RegisterResult {

    public static final int SUCCESS_CODE = 0;
    public static final int ERROR_CODE = 1;
    public static final int HANDLED_ERROR_CODE = 2;

    public static final int RESULT_NOT_HANDLED_CODE = -1;

    /**
     * With the no-argument constructor the code stays -1, so isSuccess and isHandledError both
     * return false. There is no setter, so the code is fixed at construction.
     */
    private int responseCode = RESULT_NOT_HANDLED_CODE;
    private ServerError error;

    public RegisterResult() {
    }

    public RegisterResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public ServerError getServerError() {
        return error;
    }

    /**
     * Depends only on setError having received a non-null value, not on the response code.
     */
    public boolean hasErrorReason() {
        return error != null;
    }

    public boolean isHandledError() {
        return this.responseCode == HANDLED_ERROR_CODE;
    }

    public boolean isSuccess() {
        return this.responseCode == SUCCESS_CODE;
    }

    public void setError(ServerError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        UybStringBuilder b = UybStringBuilder.autoNewlines();
        b.append("error", error);
        b.append("responseCode", responseCode);
        return b.toString();
    }
}
