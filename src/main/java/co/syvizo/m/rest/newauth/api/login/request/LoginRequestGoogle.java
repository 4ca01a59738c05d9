/*
 * Sends a Google login. The Google id, token and email, together with the client id, software
 * version and UI language from LoginRequestBase, are serialized by Jackson and posted to the login
 * URL through a RestClient. Only when the response has no error are the non-anonymous registration
 * and Google login virtual views tracked. The response is returned in every case, so callers must
 * inspect hasError. The inherited retry generates a new client id and sends again.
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

public class LoginRequestGoogle extends LoginRequestBase {

    private final static LLog LOG = LLogImpl.getLogger(LoginRequestGoogle.class);

    @JsonProperty
    private String googleId;
    @JsonProperty
    private String googleToken;
    @JsonProperty
    private String googleEmail;

    public LoginRequestGoogle(User user, String googleId, String googleToken, String googleEmail) {
        super(user);
        this.googleId = googleId;
        this.googleToken = googleToken;
        this.googleEmail = googleEmail;
    }

    @Override
    public LoginResponse send() throws RestClientSendException {
        // The Google id is logged at debug level, then the client id at verbose level.
        LOG.d("send: id " + this.googleId);

        LOG.v("RestClient UserId: " + getClientId());
        RestClient<LoginResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullLoginUrl());
        // If the post throws RestClientSendException, it propagates out of send and no analytics
        // are tracked.
        LoginResponse response = client.sendPostRequest(this, LoginResponse.class);

        if (response.hasError() == false) {
            // these events will only be triggered if there is no error in the request
            ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Registration_NonAnonRegistration);
            ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Registration_GoogleLogin);
        }

        return response;
    }

    //
    // Getters and Setters
    //

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public String getGoogleEmail() {
        return googleEmail;
    }

    public void setGoogleEmail(String googleEmail) {
        this.googleEmail = googleEmail;
    }

    @Override
    public String toString() {
        // The string form shows the id, token and base fields but leaves out googleEmail.
        return "LoginRequestGoogle{" +
                "googleId='" + googleId + '\'' +
                ", googleToken='" + googleToken + '\'' +
                "} " + super.toString();
    }
}
