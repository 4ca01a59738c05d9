/*
 * Asks the server to start a password reset for one email address: send posts this object, whose
 * only JSON field is the email, to the reset URL and returns the parsed BasicResponse.
 */
package co.syvizo.m.rest.newauth.api.reset.request;

import co.syvizo.a.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.rest.RestClient;
import co.syvizo.m.rest.RestClientFactory;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.BasicResponse;
import co.syvizo.m.rest.newauth.api.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResetPassword implements Request<BasicResponse>
{

    @JsonProperty
    private String email;

    public ResetPassword(String emailAdress)
    {
        this.email = emailAdress;

    }

    public String getEmail()
    {
        return email;
    }

    @Override
    public BasicResponse send() throws RestClientSendException
    {
        RestClient<BasicResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullResetUrl());
        return client.sendPostRequest(this, BasicResponse.class);
    }

    /**
     * Changes the address carried by any later send or retry on this object.
     */
    public void setEmail(String email)
    {
        this.email = email;
    }

    @Override
    public BasicResponse retry() throws RestClientSendException
    {
        // Retry carries no extra state here; it repeats the same post with the current email.
        return send();
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.ResetPassword;
    }

    @Override
    public String toString()
    {
        return "ResetPassword{" +
                "email='" + email + '\'' +
                '}';
    }
}
