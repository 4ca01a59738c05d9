/*
 * RestClient implementation that refuses every request. Both send methods throw
 * RestClientSendException naming the method, and the setters ignore their input, so callers always
 * take their failure path.
 */
package co.syvizo.m.comm.rest.misc;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public class InvalidCertificateRestClient<Response extends BasicResponse> implements RestClient<Response> {
    @Override
    public Response sendGetRequest(RouteIdentifier routeIdentifier, Class<Response> responseClass) throws RestClientSendException {
        throw new RestClientSendException("InvalidCertificateRestClient-sendGetRequest");
    }

    @Override
    public <T extends Request> Response sendPostRequest(T request, Class<Response> responseClass) throws RestClientSendException {
        throw new RestClientSendException("InvalidCertificateRestClient-sendPostRequest");
    }

    /**
     * No-op, because no request is ever sent for an ETag or route to affect.
     */
    @Override
    public void setETag(String eTag) {

    }

    @Override
    public void setRouteIdentifier(RouteIdentifier uybRestApiRoute) {

    }
}
