/*
 * Request body and sender for a login with a Google id, token and email. The three values are
 * serialized as JSON properties next to the fields of LoginRequestBase. send posts the instance on
 * the shared Login route and returns the parsed LoginResponse, or throws RestClientSendException
 * if sending fails.
 */
package co.syvizo.m.comm.rest.api.register.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.comm.rest.api.base.LoginRequestBase;
import co.syvizo.m.comm.rest.api.login.response.LoginResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GoogleLoginRequest extends LoginRequestBase
{

    private final static LLog LOG = LLogImpl.getLogger(GoogleLoginRequest.class, true);

    @JsonProperty private String googleId;
    @JsonProperty private String googleToken;
    @JsonProperty private String googleEmail;

    public GoogleLoginRequest(User user, String googleId, String googleToken, String googleEmail)
    {
        super(user);
        this.googleId = googleId;
        this.googleToken = googleToken;
        this.googleEmail = googleEmail;
    }

    @Override
    public LoginResponse send() throws RestClientSendException
    {
        // The id and the client id are logged before the call, and the response after it.
        LOG.d("send: id " + googleId);

        LOG.v("RestClient UserId: " + getClientId());

        // Same route as FacebookLoginRequest; the body fields are what differ between the two.
        RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(RouteIdentifier.Login);
        LoginResponse loginResponse = restClient.sendPostRequest(this, LoginResponse.class);

        LOG.d("response: " + loginResponse);

        return loginResponse;
    }

    @Override
    public String toString() {

        // Prints only the three Google fields; unlike FacebookLoginRequest, it does not append the
        // base class's string.
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();
        uybStringBuilder.append("googleId", googleId);
        uybStringBuilder.append("googleToken", googleToken);
        uybStringBuilder.append("googleEmail", googleEmail);
        return uybStringBuilder.toString();
    }
}
