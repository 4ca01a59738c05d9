/*
 * Lets callers hold a RestClient that never contacts a server: both request methods end in the
 * exception before any I/O, and setETag ignores its argument.
 */
package co.syvizo.modules.rest;

import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.newauth.api.BasicResponse;

import java.io.IOException;

/**
 * Rest client that fails every request with an InvalidCertificateException.
 */
public class InvalidCertificateRestClient<Response extends BasicResponse> implements RestClient<Response> {

    @Override
    public Response sendGetRequest(Class<Response> responseClass) throws IOException, InvalidCertificateException {
        throw new InvalidCertificateException();
    }

    @Override
    public <T> Response sendPostRequest(T t, Class<Response> responseClass) throws IOException, InvalidCertificateException {
        throw new InvalidCertificateException();
    }

    /**
     * Nothing is ever sent, so there is no request for an ETag to go on.
     */
    @Override
    public void setETag(String eTag) {

    }
}
