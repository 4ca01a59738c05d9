package co.syvizo.modules.rest.newauth.api;

import co.syvizo.modules.rest.exceptions.InvalidCertificateException;

import java.io.IOException;

/**
 * A Request is a Container for a REST-call
 * Implementing classes will get sent to the REST-Api and return a response.
 */
public interface Request<Response extends BasicResponse> {

    /**
     * The same as send, but first generates a new client id.
     */
    public Response retry() throws IOException, InvalidCertificateException;

    /**
     * send this request to the server and receive a response
     *
     * @return the server's response to this request
     */
    public Response send() throws IOException, InvalidCertificateException;
}
