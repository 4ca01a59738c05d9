/*
 * Wraps an integer billing response code with a readable message and offers checks that compare
 * the code to fixed values. The message always ends with the code in parentheses, so it appears
 * even when no text is given.
 */
package co.syvizo.modules.billing.shops.google.v3_convenience_classes;


public class BillingResult {

    private int mBillingResponse;
    private String mMessage;

    /**
     * A null or blank message yields only the suffix, so code 7 gives " (BillingResponse: 7)";
     * otherwise the suffix is appended, so (7, "Owned") gives "Owned (BillingResponse: 7)".
     */
    public BillingResult(int billingResponse, String message) {
        mBillingResponse = billingResponse;
        if (message == null || message.trim().length() == 0) {
            mMessage = makeMessage(billingResponse);
        } else {
            mMessage = message + makeMessage(billingResponse);
        }
    }

    private String makeMessage(int billingResponse) {
        return " (BillingResponse: " + billingResponse + ")";
    }

    public int getBillingResponse() {
        return mBillingResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Only code 0 counts as success; every other code, including those matched below, is a
     * non-success.
     */
    public boolean isSuccess() {
        return mBillingResponse == 0;
    }

    public boolean isCanceledByUser() {
        return mBillingResponse == 1;
    }

    public boolean isAlreadyOwned() {
        return mBillingResponse == 7;
    }

    public boolean isDeveloperError() {
        return mBillingResponse == 5;
    }

    @Override
    public String toString() {
        return "BillingResult{" +
                "mBillingResponse=" + mBillingResponse +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
