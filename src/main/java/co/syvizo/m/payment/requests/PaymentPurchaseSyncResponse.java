/*
 * Result of a purchase sync run, always tagged PaymentGoogleSync; forDisabled builds the response
 * for a run switched off by configuration.
 */
package co.syvizo.m.payment.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class PaymentPurchaseSyncResponse extends AsyncResponse {

    public PaymentPurchaseSyncResponse(Result result) {
        super(result);
    }

    public static PaymentPurchaseSyncResponse forDisabled() {
        return new PaymentPurchaseSyncResponse(Result.Disabled);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.PaymentGoogleSync;
    }
}
