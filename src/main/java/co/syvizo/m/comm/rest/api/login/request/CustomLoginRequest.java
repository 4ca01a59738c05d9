/*
 * Login request body that carries e-mail and password on top of LoginRequestBase's user fields.
 * send posts it as JSON through a client built for the Login route and reads the reply as a
 * LoginResponse.
 */
package co.syvizo.m.comm.rest.api.login.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.base.LoginRequestBase;
import co.syvizo.m.comm.rest.api.login.response.LoginResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Login call with e-mail and password. Jackson writes email and password next to the base fields.
 */
public class CustomLoginRequest extends LoginRequestBase
{
    @JsonProperty private String email;
    @JsonProperty private String password;

    /**
     * The user goes to the base class, and the e-mail and password are stored as given, with no
     * checks.
     */
    public CustomLoginRequest(User user, String email, String password)
    {
        super(user);
        this.email = email;
        this.password = password;
    }

    @Override
    public LoginResponse send() throws RestClientSendException
    {
        // The factory receives the route identifier itself, not a URL string.
        RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(RouteIdentifier.Login);
        return restClient.sendPostRequest(this, LoginResponse.class);
    }
}
