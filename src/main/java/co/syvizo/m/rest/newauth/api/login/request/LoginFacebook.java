/*
 * Sends a Facebook login. The Facebook id and token are serialized by Jackson along with the
 * client id, software version and UI language from LoginRequestBase, then posted to the login URL
 * through a RestClient. Two analytics virtual views are recorded only for a response without
 * error. The response is returned either way, so callers must check hasError themselves. retry,
 * inherited from the base, swaps in a fresh client id and calls send again.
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

public class LoginFacebook extends LoginRequestBase {

    private final static LLog LOG = LLogImpl.getLogger(LoginFacebook.class);

    @JsonProperty
    private String facebookId;
    @JsonProperty
    private String facebookToken;

    public LoginFacebook(User user, String facebookId, String facebookToken) {
        super(user);
        this.facebookId = facebookId;
        this.facebookToken = facebookToken;
    }

    @Override
    public LoginResponse send() throws RestClientSendException {
        // getClientId reflects any new id set by retry, so the log shows the id actually sent.
        LOG.v("RestClient UserId: " + getClientId());
        RestClient<LoginResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullLoginUrl());
        // If the post throws RestClientSendException, send exits before any analytics call.
        LoginResponse response = client.sendPostRequest(this, LoginResponse.class);

        if (response.hasError() == false) {
            // these events will only be triggered if there is no error in the request
            ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Registration_NonAnonRegistration);
            ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Registration_FacebookLogin);
        }

        return response;
    }

    //
    // Getters and Setters
    //

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    @Override
    public String toString() {
        return "LoginFacebook{" +
                "facebookId='" + facebookId + '\'' +
                ", facebookToken='" + facebookToken + '\'' +
                "} " + super.toString();
    }
}
