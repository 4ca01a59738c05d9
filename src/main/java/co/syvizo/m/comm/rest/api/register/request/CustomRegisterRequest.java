/*
 * Registration request body that carries e-mail, password and names on top of
 * RegisterRequestBase's user fields. send posts it as JSON through a client built for the Register
 * route and reads the reply as a RegisterResponse.
 */
package co.syvizo.m.comm.rest.api.register.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.base.RegisterRequestBase;
import co.syvizo.m.comm.rest.api.base.RegisterResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registration with e-mail, password and name. Jackson writes these next to the base fields.
 */
public class CustomRegisterRequest extends RegisterRequestBase
{
    @JsonProperty private String email;
    @JsonProperty private String password;
    @JsonProperty private String firstName;
    @JsonProperty private String lastName;

    /**
     * The user is passed to the base class, and the four strings are kept as given, with no
     * checks.
     */
    public CustomRegisterRequest(User user, String email, String password, String firstName, String lastName)
    {
        super(user);
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        // Names the same route that send posts to, so the two must change together.
        return RouteIdentifier.Register;
    }

    @Override
    public RegisterResponse send() throws RestClientSendException
    {
        RestClient<RegisterResponse> restClient = RestClientFactory.getRestClient(RouteIdentifier.Register);
        return restClient.sendPostRequest(this, RegisterResponse.class);
    }
}
