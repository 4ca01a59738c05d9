/*
 * Sends an email-and-password login. The credentials and the base fields are serialized by Jackson
 * and posted to the login URL through a RestClient. Two analytics virtual views, non-anonymous
 * registration and email login, are tracked only when the response reports no error. The response
 * is returned whether or not it failed, so callers decide what to do with an error. Repeated
 * attempts go through the inherited retry, which first replaces the client id.
 */
package co.syvizo.m.rest.newauth.api.login.request;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.database.model.User;
import co.syvizo.m.rest.RestClient;
import co.syvizo.m.rest.RestClientFactory;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.login.response.LoginResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginRequestCustom extends LoginRequestBase {

    private final static LLog LOG = LLogImpl.getLogger(LoginRequestCustom.class);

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
        RestClient<LoginResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullLoginUrl());

        LOG.v("RestClient UserId: " + getClientId());
        // A RestClientSendException thrown here leaves send before the analytics step.
        LoginResponse response = client.sendPostRequest(this, LoginResponse.class);

        // hasError is true both for an error body and for a non-OK status, and either one
        // suppresses tracking.
        if (response.hasError() == false) {
            // these events will only be triggered if there is no error in the request
            ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Registration_NonAnonRegistration);
            ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Registration_EmailLogin);
        }

        return response;
    }

    //
    // Getters and Setters
    //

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
        // The password is masked here, while the email and base fields appear as they are.
        return "LoginRequestCustom{" +
                "email='" + email + '\'' +
                ", password='***'" +
                "} " + super.toString();
    }

}
