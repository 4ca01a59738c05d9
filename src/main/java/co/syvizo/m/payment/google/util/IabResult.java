/*
 * Holds one billing response code and its message unchanged; each check compares the code with a
 * single IabHelper constant, and toString shows both.
 */
package co.syvizo.m.payment.google.util;

/**
 * Outcome of an in-app billing operation: the billing response code and a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isAlreadyOwned() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
    }

    public boolean isCanceledByUser() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED;
    }

    /**
     * Any code other than OK counts as a failure, including item already owned and user canceled,
     * so those two can be true together with isFailure.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
