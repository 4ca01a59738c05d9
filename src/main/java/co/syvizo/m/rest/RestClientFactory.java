/*
 * Builds a RestClientImp for the given URL and returns it as the interface.
 */
package co.syvizo.m.rest;

import co.syvizo.m.rest.newauth.api.BasicResponse;

public class RestClientFactory {

    public static <T extends BasicResponse> RestClient<T> getRestClient(String urlAppendix) {
        return new RestClientImp<T>(urlAppendix);
    }

}
