/*
 * Stands in for a REST client that must not reach the server: both send methods always fail with
 * RestClientSendException naming the method, and setETag and setRouteIdentifier accept their
 * argument and discard it, so callers see every request fail the same way without any network
 * call.
 */
package co.syvizo.m.rest;

import co.syvizo.a.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.BasicResponse;
import co.syvizo.m.rest.newauth.api.Request;

public class InvalidCertificateRestClient<Response extends BasicResponse> implements RestClient<Response> {

    public InvalidCertificateRestClient() {
    }

    @Override
    public Response sendGetRequest(RouteIdentifier routeIdentifier, Class<Response> responseClass) throws RestClientSendException {
        throw new RestClientSendException("InvalidCertificateRestClient-sendGetRequest");
    }

    @Override
    public <T extends Request> Response sendPostRequest(T toSend, Class<Response> responseClass) throws RestClientSendException {
        throw new RestClientSendException("InvalidCertificateRestClient-sendPostRequest");
    }

    @Override
    public void setETag(String etag) {

    }

    @Override
    public void setRouteIdentifier(RouteIdentifier routeIdentifier) {

    }

}
