/*
 * Asks the server to reset the password for one email address. The object itself is the POST body,
 * with Jackson writing the email field. send resolves the reset-password route to a full URL,
 * posts through a client from RestClientFactory and parses the reply as a plain BasicResponse;
 * retry simply calls send again.
 */
package co.syvizo.m.application.rest.newauth.api.reset.request;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.constants.ConstantsHttp;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResetPassword implements Request<BasicResponse> {

    @JsonProperty
    private String email;

    public ResetPassword(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public BasicResponse send() throws RestClientSendException {
        RestClient<BasicResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.ResetPassword));
        return client.sendPostRequest(this, BasicResponse.class);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Repeats the whole send with the current field value, so an email changed through setEmail in
     * between is what the retry posts.
     */
    @Override
    public BasicResponse retry() throws RestClientSendException {
    	return send();
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.ResetPassword;
    }

    @Override
    public String toString() {
        return "ResetPassword{" +
                "email='" + email + '\'' +
                '}';
    }
}
