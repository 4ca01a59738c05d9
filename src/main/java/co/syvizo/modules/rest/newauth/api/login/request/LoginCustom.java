/*
 * Logs in with an email and password. send() gets a REST client for the login URL and posts this
 * object, so the body carries email and password together with the client id, software version and
 * UI language inherited from AbstractLogin. The reply is read as a LoginResponse, and retry() from
 * the base class resends it with a new client id.
 */
package co.syvizo.modules.rest.newauth.api.login.request;

import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.application.rest.newauth.api.login.response.LoginResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import co.syvizo.m.application.log.LLogImpl;

public class LoginCustom extends AbstractLogin {

    private static final LLog LOG = LLogImpl.getLogger(LoginCustom.class);

    @JsonProperty
    private String email;

    @JsonProperty
    private String password;

    public LoginCustom(User user, String email, String password) {
        super(user);
        this.email = email;
        this.password = password;
    }

    @Override
    public LoginResponse send() throws IOException, InvalidCertificateException {
        // A new client is obtained on each send, so a retry goes through the same path as the
        // first attempt.
        RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullLoginUrl());
        // Logs getClientId() rather than the user's own id, so after retry() the log shows the
        // newly generated id that is actually sent.
        LOG.v("RestClient UserId: " + getClientId());
        return restClient.sendPostRequest(this, LoginResponse.class);
    }

    public String getEmail() {
        return email;
    }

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
        // The password is printed as asterisks, so this string never carries the real value.
        return "LoginCustom{" +
                "email='" + email + '\'' +
                ", password='***'" +
                "} " + super.toString();
    }
}
