/*
 * Holds the fields common to every login request and implements the retry and identifier parts of
 * Request, leaving send to subclasses. Only the annotated fields are serialized. The User is kept,
 * not sent, so that retry can ask it for a new client id before sending again.
 */
package co.syvizo.m.rest.newauth.api.login.request;

import co.syvizo.a.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.database.model.User;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.Request;
import co.syvizo.m.rest.newauth.api.login.response.LoginResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

public abstract class LoginRequestBase implements Request<LoginResponse> {
    private User user;

    @JsonProperty
    private String clientId;

    @JsonProperty
    private int softwareVersion;

    @JsonProperty
    private String uiLanguage;

    protected LoginRequestBase(User user) {
        this.user = user;
        this.clientId = user.getClientId();
        // The software version is the same constant in every login request.
        this.softwareVersion = 770;

        Locale locale = ApplicationLanguageController.getUiLocale();
        // Joins language and country with an underscore, e.g. German in Germany gives "de_DE"; a
        // locale without a country gives "de_".
        this.uiLanguage = locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public LoginResponse retry() throws RestClientSendException {
        // The new id replaces the one taken at construction, so the repeated send and its log both
        // use it.
        this.clientId = user.generateNewClientId();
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
