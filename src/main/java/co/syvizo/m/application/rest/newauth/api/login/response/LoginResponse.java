package co.syvizo.m.application.rest.newauth.api.login.response;

import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply to a login: id and private key as for a registration, plus the names the server keeps.
 */
public class LoginResponse extends RegisterResponse {

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
