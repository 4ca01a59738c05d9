/*
 * Base for registration requests, built the same way as the login base. At construction it fixes
 * the client id, a constant software version and the "language_country" UI tag. retry() replaces
 * the client id with one freshly generated by the user, then calls the subclass's send().
 */
package co.syvizo.modules.rest.newauth.api.register.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.Locale;

public abstract class AbstractRegister implements Request<RegisterResponse> {

	private User user;

	@JsonProperty("clientId")
	private String clientId;

	@JsonProperty("softwareVersion")
	private int softwareVersion;

	@JsonProperty("uiLanguage")
	private String uiLanguage;

	public AbstractRegister(User user) {
		this.user            = user;
		this.clientId        = this.user.getClientId();
		this.softwareVersion = 522;
		Locale locale = ApplicationLanguageController.getUiLocale();
		this.uiLanguage      = locale.getLanguage() + "_" + locale.getCountry();
	}

	/**
	 * Only the client id changes between attempts; any fields a subclass set in its constructor
	 * are sent again unchanged.
	 */
	public RegisterResponse retry() throws IOException, InvalidCertificateException {
		this.clientId = this.user.generateNewClientId();
		return send();
	}

	protected String getClientId() {
		return this.clientId;
	}

	@Override
	public String toString() {
		return "AbstractRegister{" +
				"clientId='" + clientId + '\'' +
				", softwareVersion=" + softwareVersion +
				", uiLanguage='" + uiLanguage + '\'' +
				'}';
	}
}
