/*
 * Base for registration requests, built like the login base: the client id, a fixed software
 * version and the UI locale are captured at construction and serialized under explicit JSON names.
 * retry swaps in a new client id generated by the user, logs the old and new values, and resends
 * through the subclass's send. Unlike the login base, it leaves getIdentifier to subclasses.
 */
package co.syvizo.m.comm.rest.api.base;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.languages.UiLanguageController;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

public abstract class RegisterRequestBase implements Request<RegisterResponse> {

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
        this.clientId = user.getClientId();
        this.softwareVersion = 2031;

        Locale uiLocale = UiLanguageController.getUiLocale();
        this.uiLanguage = uiLocale.getLanguage() + "_" + uiLocale.getCountry();

        // The logger is created per instance from the runtime class, so log lines name the
        // concrete subclass.
        LOG = LLogImpl.getLogger(this.getClass(), true);
    }

    protected String getClientId() {
        return this.clientId;
    }

    @Override
    public RegisterResponse retry() throws RestClientSendException {
        LOG.i("retry()");
        LOG.d("old clientId: " + clientId);
        this.clientId = this.user.generateNewClientId();
        LOG.d("new clientId: " + clientId);
        return send();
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
