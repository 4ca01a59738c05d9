/*
 * Base for login requests. The constructor captures the user's client id, a fixed software version
 * and the UI locale, and Jackson serializes these alongside each subclass's credentials.
 * Subclasses supply send(), and retry() swaps in a fresh client id before resending.
 */
package co.syvizo.modules.rest.newauth.api.login.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.application.rest.newauth.api.login.response.LoginResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.Locale;

public abstract class AbstractLogin implements Request<LoginResponse> {

    private User user;

    @JsonProperty
    private String clientId;

    @JsonProperty
    private int softwareVersion;

    @JsonProperty
    private String uiLanguage;

    /**
     * The user must not be null. uiLanguage joins the locale's language and country with an
     * underscore: a German-in-Germany locale gives "de_DE", and a locale with no country gives
     * "de_".
     */
    protected AbstractLogin(User user) {
        this.user = user;
        this.clientId = user.getClientId();
        this.softwareVersion = 522;
        Locale locale = ApplicationLanguageController.getUiLocale();
        this.uiLanguage      = locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public LoginResponse retry() throws IOException, InvalidCertificateException {
        // Only this request's copy of the id is replaced; the user is kept as a field so that
        // every retry can ask it for another new id.
        this.clientId = this.user.generateNewClientId();
        return send();
    }

    protected String getClientId() {
        return this.clientId;
    }

    @Override
    public String toString() {
        return "AbstractLogin{" +
                "clientId='" + clientId + '\'' +
                ", softwareVersion=" + softwareVersion +
                ", uiLanguage='" + uiLanguage + '\'' +
                '}';
    }
}
