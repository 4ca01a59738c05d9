/*
 * Holds the fields that every login request shares, plus the retry rule. Subclasses add their own
 * credentials and implement send(). The values are captured once, at construction, and only
 * retry() changes the client id afterwards.
 */
package co.syvizo.m.application.rest.newauth.api.login.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.application.rest.newauth.api.login.response.LoginResponse;
import co.syvizo.m.languages.ApplicationLanguageController;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

public abstract class LoginRequestBase implements Request<LoginResponse> {

    /**
     * Not serialized; it is kept only so retry() can ask the user for a fresh client id.
     */
    private User user;

    @JsonProperty
    private String clientId;

    @JsonProperty
    private int softwareVersion;

    @JsonProperty
    private String uiLanguage;

    protected LoginRequestBase(User user) {
        this.user = user;
        // The user must be non-null, because it is read here.
        this.clientId = user.getClientId();
        this.softwareVersion = 913;

        Locale locale = ApplicationLanguageController.getUiLocale();
        // Joins language and country with an underscore, so a German-Germany locale gives "de_DE".
        // A locale with no country leaves a trailing underscore, as in "de_".
        this.uiLanguage = locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public LoginResponse retry() throws RestClientSendException {
        // Replaces the client id captured at construction before sending again. The retried body
        // therefore differs from the first one only in clientId.
        clientId = user.generateNewClientId();
        return send();
    }

    protected String getClientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return "LoginRequestBase{" +
                "clientId='" + clientId + '\'' +
                ", softwareVersion=" + softwareVersion +
                ", uiLanguage='" + uiLanguage + '\'' +
                '}';
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Login;
    }
}
