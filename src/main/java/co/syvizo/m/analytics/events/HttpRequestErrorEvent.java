/*
 * Builds an analytics event for a failed HTTP request. It takes its name from the route and the
 * response status code. The route, the request URL and any error text are attached as custom
 * attributes.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpRequestErrorEvent extends FabricEventBase {


    public HttpRequestErrorEvent(HttpRequestBase request, HttpResponse response, RouteIdentifier routeIdentifier, String errorMessage) {
        super(getErrorEventName(response, routeIdentifier));

        // The Error attribute is left out when no message is given, but Route and Url are always
        // set.
        if (errorMessage != null)
            putCustomAttribute("Error", errorMessage);

        putCustomAttribute("Route", routeIdentifier.name());
        putCustomAttribute("Url", request.getURI().toString());
    }

    /**
     * The name joins "HttpReqErr_", the route name and the status code with underscores, so route
     * R answering 404 becomes "HttpReqErr_R_404".
     */
    private static String getErrorEventName(HttpResponse response, RouteIdentifier routeIdentifier) {
        int responseCode = response.getStatusLine().getStatusCode();
        String eventName = "HttpReqErr_" + routeIdentifier.name() + "_" + responseCode;
        return eventName;
    }
}
