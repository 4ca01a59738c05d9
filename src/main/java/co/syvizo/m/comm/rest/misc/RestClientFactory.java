package co.syvizo.m.comm.rest.misc;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.constants.ConstantsHttp;

public class RestClientFactory {

    /**
     * The route is both resolved to the URL through ConstantsHttp.getFullUrl and stored on the
     * client, so a later setRouteIdentifier with a different route is logged as a mismatch.
     */
    public static <T extends BasicResponse> RestClient<T> getRestClient(final RouteIdentifier uybRestApiRoute){
        RestClientImp<T> restClient = new RestClientImp<>(ConstantsHttp.getFullUrl(uybRestApiRoute));
        restClient.setRouteIdentifier(uybRestApiRoute);
        return restClient;
    }

    /**
     * @return A RestClient for the given url, without a route identifier set
     */
    public static <T extends BasicResponse> RestClient<T> getRestClient(String url) {
        return new RestClientImp<>(url);
    }

}
