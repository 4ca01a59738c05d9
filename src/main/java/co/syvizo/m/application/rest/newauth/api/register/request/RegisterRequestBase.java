/*
 * Holds the fields that every registration request shares, plus the retry rule: client id,
 * software version and UI language in the JSON body. getIdentifier() and send() are left to
 * subclasses. retry() logs the old and new client ids around the regeneration and then delegates
 * to the subclass send().
 */
package co.syvizo.m.application.rest.newauth.api.register.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.m.languages.ApplicationLanguageController;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

/**
 * Basic class for RegisterRequests
 */
public abstract class RegisterRequestBase implements Request<RegisterResponse> {

    /**
     * Per-instance logger created from the runtime class, so its entries carry the concrete
     * subclass, for example RegisterRequestAnon.
     */
    private final LLog LOG;

    private User user;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("softwareVersion")
    private int softwareVersion;

    @JsonProperty("uiLanguage")
    private String uiLanguage;

    public RegisterRequestBase(User user) {
        this.user = user;
        // The user must be non-null, because it is read here.
        this.clientId = user.getClientId();
        this.softwareVersion = 913;

        Locale locale = ApplicationLanguageController.getUiLocale();
        // Joins language and country with an underscore, so a French-France locale gives "fr_FR",
        // and a locale with no country gives "fr_".
        this.uiLanguage = locale.getLanguage() + "_" + locale.getCountry();
        // LOG is set last in the constructor, so code that runs before this point cannot log.
        LOG = LLogImpl.getLogger(this.getClass(), true);
    }

    @Override
    public RegisterResponse retry() throws RestClientSendException {

        LOG.i("retry()");

        LOG.d("old clientId: " + this.clientId);
        // The user generates the new id; the body sent by the next send() then carries it in place
        // of the one captured at construction.
        this.clientId = user.generateNewClientId();
        LOG.d("new clientId: " + this.clientId);

        return send();
    }

    protected String getClientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return "RegisterRequestBase{" +
                "clientId='" + clientId + '\'' +
                ", softwareVersion=" + softwareVersion +
                ", uiLanguage='" + uiLanguage + '\'' +
                '}';
    }
}
