/*
 * Registration request body that adds e-mail, password and names to the fields of
 * RegisterRequestBase. send posts it as JSON to the Register route's full URL and reads the reply
 * as a RegisterResponse, and getIdentifier reports the same route.
 */
package co.syvizo.m.application.rest.newauth.api.register.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.m.constants.ConstantsHttp;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registration with e-mail, password and name. Jackson writes these next to the base fields.
 */
public class RegisterRequestCustom extends RegisterRequestBase {

    @JsonProperty
    private String email;

    @JsonProperty
    private String password;

    @JsonProperty
    private String firstName;

    @JsonProperty
    private String lastName;

    /**
     * The user goes to the base class, and the four strings are stored as given, with no checks.
     */
    public RegisterRequestCustom(User user, String email, String password, String firstName, String lastName) {
        super(user);
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public RegisterResponse send() throws RestClientSendException {
        // The client here is built from a full URL string, whereas the comm package requests pass
        // the route identifier itself to their factory.
        RestClient<RegisterResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.Register));
        return restClient.sendPostRequest(this, RegisterResponse.class);
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Register;
    }
}
