/*
 * Builds a RestClientImp for the given URL, typed to the response class the caller asks for.
 */
package co.syvizo.m.application.rest;

import co.syvizo.m.application.rest.newauth.api.BasicResponse;

public class RestClientFactory {
    public static <T extends BasicResponse> RestClient<T> getRestClient(String url) {
        return new RestClientImp<T>(url);
    }
}
