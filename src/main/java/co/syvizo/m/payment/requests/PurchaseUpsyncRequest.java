/*
 * Carries one stored Google purchase to the server as a JSON POST on the Purchases route. The
 * constructor copies the purchase's fields into @JsonProperty members, which the REST client
 * serializes as the request body, and send returns the parsed response. Success is decided by the
 * response type's wasSuccess.
 */
package co.syvizo.m.payment.requests;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.util.PurchaseState;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PurchaseUpsyncRequest implements Request<PurchaseUpsyncResponse> {

    private final static LLog LOG = LLogImpl.getLogger(PurchaseUpsyncRequest.class, true);

    @JsonProperty
    private String shop;

    @JsonProperty
    private String developerPayload;

    @JsonProperty
    private String orderId;

    @JsonProperty
    private String packageName;

    @JsonProperty
    private String productId;

    @JsonProperty
    private long purchaseTime;

    @JsonProperty
    private String purchaseToken;

    @JsonProperty
    private String purchaseState;

    @JsonProperty
    private long validUntil;

    public PurchaseUpsyncRequest(GooglePurchase googlePurchase) {
        // The shop is fixed, since this request only carries Google purchases.
        this.shop = "GOOGLE";
        this.developerPayload = googlePurchase.getDeveloperPayload();
        this.orderId = googlePurchase.getOrderId();
        this.packageName = googlePurchase.getPackageName();
        this.productId = googlePurchase.getProductId();
        this.purchaseTime = googlePurchase.getPurchaseTime();
        this.purchaseToken = googlePurchase.getPurchaseToken();
        // The stored numeric state is sent as the name of the matching PurchaseState constant
        // rather than as the number.
        this.purchaseState = PurchaseState.fromId(googlePurchase.getPurchaseState()).name();
        this.validUntil = googlePurchase.getValidUntil();
    }


    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Purchases;
    }

    @Override
    public PurchaseUpsyncResponse retry() throws RestClientSendException {
        // Resends the same body at once, with no delay and no attempt limit of its own.
        return this.send();
    }

    @Override
    public PurchaseUpsyncResponse send() throws RestClientSendException {
        LOG.v("send()");

        // The POST body is this object, serialized from its @JsonProperty fields.
        PurchaseUpsyncResponse response = RestClientFactory.<PurchaseUpsyncResponse>getRestClient(this.getIdentifier())
                .sendPostRequest(this, PurchaseUpsyncResponse.class);
        LOG.d("response = " + response);
        return response;
    }
}
