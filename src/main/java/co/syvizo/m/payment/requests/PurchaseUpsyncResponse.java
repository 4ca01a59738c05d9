/*
 * An upload counts as accepted only when the status code maps to NO_CONTENT; any other status,
 * including a plain OK, is a failure.
 */
package co.syvizo.m.payment.requests;

import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.comm.rest.api.BasicResponse;

public class PurchaseUpsyncResponse extends BasicResponse {

    @Override
    public boolean wasSuccess() {
        HttpResponseCode responseCode = HttpResponseCode.forResponse(serverStatusCode);
        return (HttpResponseCode.NO_CONTENT.value == responseCode.value);
    }
}
