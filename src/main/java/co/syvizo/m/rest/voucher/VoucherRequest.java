/*
 * Posts a voucher code to the vouchers URL and returns the server's BasicResponse; the code is the
 * only JSON field and is fixed at construction.
 */
package co.syvizo.m.rest.voucher;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.rest.RestClient;
import co.syvizo.m.rest.RestClientFactory;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.BasicResponse;
import co.syvizo.m.rest.newauth.api.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VoucherRequest implements Request<BasicResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(VoucherRequest.class);

    @JsonProperty
    private String code;

    public VoucherRequest(String code)
    {
        this.code = code;
    }

    @Override
    public BasicResponse send() throws RestClientSendException
    {
        // The client is fetched on each call for the full vouchers URL; the request object keeps
        // no client.
        RestClient<BasicResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullVouchersUrl());
        return client.sendPostRequest(this, BasicResponse.class);
    }

    @Override
    public BasicResponse retry() throws RestClientSendException
    {
        // Retry builds a fresh client for the same URL and posts the unchanged code, so it behaves
        // like send.
        RestClient<BasicResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullVouchersUrl());
        return client.sendPostRequest(this, BasicResponse.class);
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.Voucher;
    }
}
