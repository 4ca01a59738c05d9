/*
 * Request body and sender for a login with a Facebook id and access token. Both values are
 * serialized as JSON properties next to the user data from LoginRequestBase. send posts the
 * instance on the Login route and returns the parsed LoginResponse, which the calling register
 * request checks for null.
 */
package co.syvizo.m.comm.rest.api.register.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.base.LoginRequestBase;
import co.syvizo.m.comm.rest.api.login.response.LoginResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FacebookLoginRequest extends LoginRequestBase
{

    private final static LLog LOG = LLogImpl.getLogger(FacebookLoginRequest.class, true);

    @JsonProperty private String facebookId;
    @JsonProperty private String facebookToken;

    public FacebookLoginRequest(User user, String facebookId, String facebookToken)
    {
        super(user);
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;
    }

    @Override
    public LoginResponse send() throws RestClientSendException
    {
        LOG.v("RestClient UserId: " + getClientId());

        // Uses the same Login route as GoogleLoginRequest; only the body fields differ.
        RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(RouteIdentifier.Login);
        LoginResponse loginResponse = restClient.sendPostRequest(this, LoginResponse.class);

        LOG.d("response: " + loginResponse);

        return loginResponse;
    }

    @Override
    public String toString() {
        // The base class's string is appended after the two Facebook fields.
        return "FacebookLoginRequest{" +
                "facebookId='" + facebookId + '\'' +
                ", facebookToken='" + facebookToken + '\'' +
                "} " + super.toString();
    }
}
