package co.syvizo.m.application.rest;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.rest.newauth.api.Request;

/**
 * Represents a RestClient, which handles the http communication
 * between Android phone and server.
 * Must be used generic
 */
public interface RestClient<Response extends BasicResponse> {
    /**
     * HttpGet
     * @throws RestClientSendException
     */
    Response sendGetRequest(RouteIdentifier routeIdentifier, Class<Response> responseClass) throws RestClientSendException;

    /**
     * HttpPost
     * @param resource Post object that can be serialized into JSON
     * @throws RestClientSendException
     */
    <T extends Request> Response sendPostRequest(T resource, Class<Response> responseClass) throws RestClientSendException;

    /**
     * Set eTag for HTTP 'If-None-Match' request header
     */
    void setETag(String eTag);

    /**
     * Sets the route tied to later requests. RestClientImp.sendPostRequest overwrites it with the
     * request's own identifier.
     */
    void setRouteIdentifier(RouteIdentifier routeIdentifier);
}
