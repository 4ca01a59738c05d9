/*
 * Contract for a typed REST call: send performs it, retry repeats it, and getIdentifier gives its
 * route.
 */
package co.syvizo.m.comm.rest.api;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public interface Request<Response extends BasicResponse> {

    public RouteIdentifier getIdentifier();

    public Response send() throws RestClientSendException;
    public Response retry() throws RestClientSendException;
}
