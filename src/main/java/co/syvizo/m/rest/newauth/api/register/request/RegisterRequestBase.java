/*
 * Holds the JSON fields shared by registration requests, along with the retry logic. The
 * constructor reads the client id from the User and the language from the UI locale. retry asks
 * the User for a new client id and then delegates to the subclass's send.
 */
package co.syvizo.m.rest.newauth.api.register.request;

import co.syvizo.m.database.model.User;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.Request;
import co.syvizo.m.rest.newauth.api.register.response.RegisterResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

public abstract class RegisterRequestBase implements Request<RegisterResponse>
{

    private User user;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("softwareVersion")
    private int softwareVersion;

    @JsonProperty("uiLanguage")
    private String uiLanguage;

    public RegisterRequestBase(User user)
    {
        this.user = user;
        this.clientId = user.getClientId();
        this.softwareVersion = 770;

        Locale locale = ApplicationLanguageController.getUiLocale();
        // Joins language and country with an underscore, so a German-Germany locale gives "de_DE";
        // a locale without a country gives "de_".
        this.uiLanguage = locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public RegisterResponse retry() throws RestClientSendException
    {
        // The new id replaces the one taken in the constructor, so the repeated send and
        // getClientId both use it.
        this.clientId = this.user.generateNewClientId();
        return send();
    }

    protected String getClientId()
    {
        return clientId;
    }

    @Override
    public String toString()
    {
        return "RegisterRequestBase{" +
                "clientId='" + clientId + '\'' +
                ", softwareVersion=" + softwareVersion +
                ", uiLanguage='" + uiLanguage + '\'' +
                '}';
    }
}
