/*
 * Contract shared by the REST clients: a GET or POST returns a parsed BasicResponse subtype, while
 * setETag and setRouteIdentifier adjust state that later requests of the same client may use.
 */
package co.syvizo.m.rest;

import co.syvizo.a.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.BasicResponse;
import co.syvizo.m.rest.newauth.api.Request;

public interface RestClient<Response extends BasicResponse> {

    public Response sendGetRequest(RouteIdentifier routeIdentifier, Class<Response> responseClass) throws RestClientSendException;

    public <T extends Request> Response sendPostRequest(T toSend, Class<Response> responseClass) throws RestClientSendException;

    /**
     * An implementation may keep this tag for the requests that follow.
     */
    public void setETag(String etag);

    public void setRouteIdentifier(RouteIdentifier routeIdentifier);

}
