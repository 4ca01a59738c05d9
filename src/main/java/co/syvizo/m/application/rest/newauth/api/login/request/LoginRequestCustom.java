/*
 * Login request that carries an email and password, posted as JSON to the login route together
 * with the base fields. send() builds a rest client for the full login URL, posts this object and
 * returns the parsed LoginResponse. A failed post throws RestClientSendException. retry() comes
 * from the base class and resends with a freshly generated client id.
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

public class LoginRequestCustom extends LoginRequestBase {

    private final static LLog LOG = LLogImpl.getLogger(LoginRequestCustom.class, true);

    @JsonProperty
    private String email;

    @JsonProperty
    private String password;

    public LoginRequestCustom(User user, String email, String password) {
        super(user);
        this.email = email;
        this.password = password;
    }

    @Override
    public LoginResponse send() throws RestClientSendException {
        RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.Login));

        LOG.v("RestClient UserId: " + this.getClientId());
        LoginResponse loginResponse = restClient.sendPostRequest(this, LoginResponse.class);

        LOG.d("response: " + loginResponse);
        return loginResponse;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Setters change the payload of any later send() or retry(), because the object itself is
     * serialized on each call.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // The password is masked here, so logging this request through toString() never prints it.
        return "LoginRequestCustom{" +
                "email='" + email + '\'' +
                ", password='***'" +
                "} " + super.toString();
    }
}
