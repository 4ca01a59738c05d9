/*
 * Base for login requests: at construction it captures the user's client id, a fixed software
 * version and the UI locale as JSON fields, and it names the Login route. retry replaces the
 * client id with a new one generated by the user and sends again, so subclasses only implement
 * send.
 */
package co.syvizo.m.comm.rest.api.base;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.api.login.response.LoginResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.languages.UiLanguageController;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

public abstract class LoginRequestBase implements Request<LoginResponse> {

    /**
     * Has no JSON annotation and is kept only so that retry can ask it for a new client id.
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
        this.clientId = user.getClientId();
        this.softwareVersion = 2031;

        Locale uiLocale = UiLanguageController.getUiLocale();
        // Joins language and country with an underscore, e.g. en_US; a locale with no country
        // yields "en_".
        this.uiLanguage = uiLocale.getLanguage() + "_" + uiLocale.getCountry();
    }

    protected String getClientId() {
        return this.clientId;
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Login;
    }

    @Override
    public LoginResponse retry() throws RestClientSendException {
        this.clientId = this.user.generateNewClientId();
        return send();
    }

    @Override
    public String toString() {
        return "LoginRequestBase{" +
                "clientId='" + clientId + '\'' +
                ", softwareVersion=" + softwareVersion +
                ", uiLanguage='" + uiLanguage + '\'' +
                '}';
    }
}
