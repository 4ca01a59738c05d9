/*
 * Contract for a client bound to a single URL. Callers set an optional ETag and route, then send a
 * GET or a JSON-serialized POST and receive the parsed response type.
 */
package co.syvizo.m.comm.rest.misc;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public interface RestClient<Response extends BasicResponse> {

    public Response sendGetRequest(RouteIdentifier routeIdentifier, Class<Response> responseClass) throws RestClientSendException;

    public <T extends Request> Response sendPostRequest(final T request, final Class<Response> responseClass) throws  RestClientSendException;

    void setETag(String eTag);

    void setRouteIdentifier(RouteIdentifier uybRestApiRoute);
}
