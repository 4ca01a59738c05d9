/*
 * Creates a RestClientImp for the given URL, typed to the caller's response class.
 */
package co.syvizo.modules.rest;

import co.syvizo.modules.rest.newauth.api.BasicResponse;

public class RestClientFactory {

    public static <T extends BasicResponse> RestClient<T> getRestClient(String url) {
        return new RestClientImp<T>(url);
    }

}
