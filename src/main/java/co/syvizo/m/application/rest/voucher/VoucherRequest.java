/*
 * Sends one voucher code to the voucher route. The object is the POST body, with Jackson writing
 * the code field, and the reply is read as a BasicResponse whose error state VoucherClient turns
 * into success or failure.
 */
package co.syvizo.m.application.rest.voucher;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.constants.ConstantsHttp;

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
        RestClient<BasicResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.Voucher));
        return client.sendPostRequest(this, BasicResponse.class);
    }

    /**
     * Does the same work as send: it looks up a client for the voucher route and posts this object
     * again. The code cannot change between attempts, since it is set only in the constructor.
     */
    @Override
    public BasicResponse retry() throws RestClientSendException
    {
        RestClient<BasicResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.Voucher));
        return client.sendPostRequest(this, BasicResponse.class);
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.Voucher;
    }
}
