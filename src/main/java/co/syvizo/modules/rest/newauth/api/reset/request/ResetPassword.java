/*
 * Asks the server to reset the password for an email address. send gets a RestClient for the full
 * reset URL from RestClientFactory and posts this object, whose email field Jackson serializes,
 * and reads the reply as a BasicResponse. retry just calls send again with the current email, so a
 * setEmail call between the two changes what the retry posts.
 */
package co.syvizo.modules.rest.newauth.api.reset.request;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.modules.rest.RestClient;
import co.syvizo.modules.rest.RestClientFactory;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.newauth.api.BasicResponse;
import co.syvizo.modules.rest.newauth.api.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;

public class ResetPassword implements Request<BasicResponse> {

    @JsonProperty
    private String email;

    public ResetPassword(String email)
    {
        this.email = email;
    }

    @Override
    public BasicResponse send() throws IOException, InvalidCertificateException {
        RestClient<BasicResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullResetUrl());
        return client.sendPostRequest(this, BasicResponse.class);
    }

    @Override
    public BasicResponse retry() throws IOException, InvalidCertificateException {
        return send();
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    @Override
    public String toString() {
        return "ResetPassword{" +
                "email='" + email + '\'' +
                '}';
    }
}
