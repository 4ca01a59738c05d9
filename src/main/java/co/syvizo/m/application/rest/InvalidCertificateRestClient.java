/*
 * RestClient whose send methods never contact a server. Each one throws a RestClientSendException
 * whose message names this class and the method, so callers go down their normal send-failure
 * path. setETag and setRouteIdentifier store nothing, so calling them changes no later behaviour.
 */
package co.syvizo.m.application.rest;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.rest.newauth.api.Request;

public class InvalidCertificateRestClient<Response extends BasicResponse> implements RestClient<Response> {

    @Override
    public Response sendGetRequest(RouteIdentifier identifier, Class<Response> responseClass) throws RestClientSendException {
        RestClientSendException exception = new RestClientSendException("InvalidCertificateRestClient-sendGetRequest");
        throw exception;
    }

    @Override
    public <T extends Request> Response sendPostRequest(T request, Class<Response> responseClass) throws RestClientSendException {
        RestClientSendException exception = new RestClientSendException("InvalidCertificateRestClient-sendPostRequest");
        throw exception;
    }

    @Override
    public void setETag(String eTag) {

    }

    @Override
    public void setRouteIdentifier(RouteIdentifier routeIdentifier) {

    }
}
