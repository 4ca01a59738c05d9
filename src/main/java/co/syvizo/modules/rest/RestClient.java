/*
 * Contract for sending a GET, or a POST of a request object, and getting back the given
 * BasicResponse subclass; setETag gives a tag for the requests that follow.
 */
package co.syvizo.modules.rest;

import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.newauth.api.BasicResponse;

import java.io.IOException;

public interface RestClient<Response extends BasicResponse> {

    Response sendGetRequest(Class<Response> responseClass)
            throws IOException, InvalidCertificateException;

    <T>Response sendPostRequest(T requestObject, Class<Response> responseClass)
            throws IOException, InvalidCertificateException;

    void setETag(String eTag);

}
