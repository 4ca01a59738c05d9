/*
 * Login request that carries a Google id, token and email on top of the shared client id, software
 * version and UI language. send() logs the id and client id, posts this object to the full login
 * URL and returns the parsed LoginResponse. retry() comes from the base class and swaps in a new
 * client id before calling send() again. A failed post throws RestClientSendException.
 */
package co.syvizo.m.application.rest.newauth.api.login.request;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.login.response.LoginResponse;
import co.syvizo.m.constants.ConstantsHttp;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginRequestGoogle extends LoginRequestBase {

    private final static LLog LOG = LLogImpl.getLogger(LoginRequestGoogle.class, true);

    @JsonProperty
    private String googleId;

    @JsonProperty
    private String googleToken;

    @JsonProperty
    private String googleEmail;

    public LoginRequestGoogle(User user, String googleId, String googleToken, String googleEmail) {
        super(user);
        this.googleId = googleId;
        this.googleToken = googleToken;
        // googleEmail is part of the JSON body but is left out of toString().
        this.googleEmail = googleEmail;
    }

    @Override
    public LoginResponse send() throws RestClientSendException {
        LOG.d("send: id " + googleId);
        LOG.v("RestClient UserId: " + this.getClientId());
        RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.Login));
        LoginResponse loginResponse = restClient.sendPostRequest(this, LoginResponse.class);
        LOG.d("response: " + loginResponse);
        return loginResponse;
    }

    @Override
    public String toString() {
        return "LoginRequestGoogle{" +
                "googleId='" + googleId + '\'' +
                ", googleToken='" + googleToken + '\'' +
                "} " + super.toString();
    }
}
