/*
 * Request body for a password reset, holding a single email that Jackson serializes through the
 * annotated private field. send posts the object through the REST client chosen for the
 * ResetPassword route and reads the reply as a BasicResponse; retry simply sends again.
 */
package co.syvizo.m.comm.rest.api.reset.request;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResetPassword implements Request<BasicResponse> {

    /**
     * The email used for the account that should be reset
     */
    @JsonProperty
    private String email;

    public ResetPassword(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.ResetPassword;
    }

    @Override
    public BasicResponse retry() throws RestClientSendException {
        // A retry re-posts the same body with the current email and adds no delay or count.
        return send();
    }

    @Override
    public BasicResponse send() throws RestClientSendException {
        // The route identifier picks the REST client, so a change to getIdentifier changes where
        // the post goes.
        return RestClientFactory.getRestClient(getIdentifier()).sendPostRequest(this, BasicResponse.class);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // The email appears in full in this text, so it shows up wherever the object is logged.
        return "ResetPassword{" +
                "email='" + email + '\'' +
                '}';
    }
}
