package co.syvizo.m.rest.newauth.api;

import co.syvizo.a.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.rest.exceptions.RestClientSendException;

/**
 * Bounding Response by BasicResponse lets callers check hasError() on any result, whichever
 * request produced it.
 */
public interface Request <Response extends BasicResponse> {

    /***
     * This method allows quick retries after an exception happened
     * @return The response to this request
     * @throws co.syvizo.m.rest.exceptions.RestClientSendException
     */
    Response retry() throws RestClientSendException;

    /***
     * This method sends the actual request to the server
     * @return The response to this request
     * @throws co.syvizo.m.rest.exceptions.RestClientSendException
     */
    Response send() throws RestClientSendException;

    /***
     * Returns the identifier of this request.
     * @return RouteIdentifier identifying this request
     */
    RouteIdentifier getIdentifier();
}
