/*
 * Builds and sends the GET for the pack-name check route, and casts the reply to
 * CheckPackNameRestResponse. The constructor rejects a null or empty candidate, so no instance
 * exists without a usable name. Each send rebuilds the URL by putting the percent-encoded
 * candidate in place of the route's :name placeholder. retry simply sends again, because the
 * request keeps no state besides the candidate.
 */
package co.syvizo.m.creator.rest.read;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsHttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CheckpacknameRestRequest implements Request<CheckPackNameRestResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(CheckpacknameRestRequest.class, false);
    private static final String URL_NAME_ARG = ":name";

    private final String nameCandidate;

    public CheckpacknameRestRequest(String nameCandidate)
    {
        this.nameCandidate = nameCandidate;
        // The check runs after assignment, but the throw stops the instance from being returned,
        // so buildUrl never has to encode null or an empty string.
        if(this.nameCandidate == null || this.nameCandidate.isEmpty())
        {
            throw new IllegalArgumentException("Can not send request with invalid name candidate. Candidate == " + this.nameCandidate);
        }
    }

    /**
     * String.replace swaps every ":name" in the route template for the percent-encoded candidate.
     */
    private String buildUrl()
    {
        String url = ConstantsHttp.getFullUrl(getIdentifier());
        String argReplaced = url.replace(URL_NAME_ARG, encodePathSegment(nameCandidate));
        LOG.v("buildUrl() == " + argReplaced);
        return argReplaced;
    }

    private static String encodePathSegment(String value)
    {
        try
        {
            // URLEncoder does form encoding and turns spaces into '+', so '+' is replaced with %20
            // to fit a path segment. A literal '+' in the input was already encoded as %2B, so it
            // is not touched here: 'my pack+1' becomes 'my%20pack%2B1'.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        }
        catch(UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run;
            // wrapping it unchecked spares callers a checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.Creator_CheckPackName;
    }

    @Override
    public CheckPackNameRestResponse retry() throws RestClientSendException
    {
        return send();
    }

    @Override
    public CheckPackNameRestResponse send() throws RestClientSendException
    {
        LOG.v("send()");
        RestClient restClient = RestClientFactory.getRestClient(buildUrl());
        restClient.setRouteIdentifier(this.getIdentifier());
        // The cast relies on sendGetRequest returning an instance of the class passed as its
        // second argument.
        CheckPackNameRestResponse response = (CheckPackNameRestResponse) restClient.sendGetRequest(this.getIdentifier(), CheckPackNameRestResponse.class);
        return response;
    }
}
