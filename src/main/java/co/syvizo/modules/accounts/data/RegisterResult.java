package co.syvizo.modules.accounts.data;

import co.syvizo.modules.rest.newauth.api.ServerError;

/**
 * This class coveres the result of a request against the backend,
 * so we cann determ if it was succesfull and if there are any kind of
 * errors to report
 */
public class RegisterResult {

    /**
     * Default code: neither isSuccess nor isHandledError returns true until a constructor sets
     * another code.
     */
    public final static int RESULT_NOT_HANDLED_CODE = -1;
    public final static int SUCCESS_CODE = 0;
    public final static int ERROR_CODE = 1;

    /**
     * If there are handled errors like email allready used we
     * dont need to call onFailure on calbacks, but we need to be able
     * to detect it, so onSucess should not be called.
     */
    public final static int HANDLED_ERROR_CODE = 2;

    /**
     * There is no setter, so the code chosen at construction never changes; the default
     * constructor leaves it unhandled.
     */
    private int responseCode = RESULT_NOT_HANDLED_CODE;
    private ServerError error;

    public RegisterResult() {
    }

    public RegisterResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setError(ServerError error) {
        this.error = error;
    }

    /**
     * @return false if there is no error or reason available
     */
    public boolean hasErrorReason() {
        // The error is set independently of the code, so a result can carry an error whatever its
        // code says.
        return error != null;
    }

    public ServerError getServerError() {
        return error;
    }

    public boolean isSuccess() {
        return responseCode == SUCCESS_CODE;
    }

    public boolean isHandledError() {
        return responseCode == HANDLED_ERROR_CODE;
    }
}
