/*
 * Contract for an outgoing call that yields a BasicResponse subtype: send() performs it, retry()
 * repeats it, and getIdentifier() names its route.
 */
package co.syvizo.m.application.rest.newauth.api;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;

public interface Request<Response extends BasicResponse> {

    public RouteIdentifier getIdentifier();

    public Response retry() throws RestClientSendException;

    public Response send() throws RestClientSendException;

}
