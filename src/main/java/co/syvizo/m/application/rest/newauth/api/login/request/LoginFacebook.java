/*
 * Login request that carries a Facebook id and token on top of the shared client id, software
 * version and UI language. send() gets a rest client for the full login URL, posts this object as
 * the body and returns the parsed LoginResponse. The inherited retry() replaces the client id with
 * a new one and then calls send() again. A failed post surfaces as RestClientSendException.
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

public class LoginFacebook extends LoginRequestBase {

    private final static LLog LOG = LLogImpl.getLogger(LoginFacebook.class, true);

    @JsonProperty
    private String facebookId;

    @JsonProperty
    private String facebookToken;

    public LoginFacebook(User user, String facebookId, String facebookToken) {
        super(user);
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;
    }

    @Override
    public LoginResponse send() throws RestClientSendException {

        LOG.v("RestClient UserId: " + this.getClientId());
        RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.Login));
        // The request object itself is the body, so the @JsonProperty fields here and in the base
        // class form the payload.
        LoginResponse loginResponse = restClient.sendPostRequest(this, LoginResponse.class);

        LOG.d("response: " + loginResponse);
        return loginResponse;
    }

    @Override
    public String toString() {
        return "LoginFacebook{" +
                "facebookId='" + facebookId + '\'' +
                ", facebookToken='" + facebookToken + '\'' +
                "} " + super.toString();
    }
}
