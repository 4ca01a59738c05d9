/*
 * Logs in with a Google account. The constructor stores the Google id, token and email next to the
 * client id, version and UI language captured by AbstractLogin. send() posts all of these as a
 * JSON body to the login URL and returns the parsed LoginResponse. retry(), inherited from
 * AbstractLogin, regenerates the client id and calls send() again with the same Google fields.
 */
package co.syvizo.modules.rest.newauth.api.login.request;

import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.application.rest.newauth.api.login.response.LoginResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import co.syvizo.m.application.log.LLogImpl;

public class LoginGoogle extends AbstractLogin {

	private static final LLog LOG = LLogImpl.getLogger(LoginGoogle.class);

	@JsonProperty
	private String googleId;

	@JsonProperty
	private String googleToken;

	@JsonProperty
	private String googleEmail;


	/**
	 * googleEmail goes into the request body, but toString() below prints only the id and token
	 * plus the inherited fields.
	 */
	public LoginGoogle(User user, String googleId, String googleToken, String googleEmail) {
		super(user);
		this.googleId = googleId;
		this.googleToken = googleToken;
		this.googleEmail = googleEmail;
	}

	@Override
	public LoginResponse send() throws IOException, InvalidCertificateException {

		// The Google id is logged at debug level and the client id at verbose level before the
		// request goes out.
		LOG.d("send: id " + googleId);

		LOG.v("RestClient UserId: " + getClientId());
		RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullLoginUrl());
		return restClient.sendPostRequest(this, LoginResponse.class);
	}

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
		return "LoginGoogle{" +
				"googleId='" + googleId + '\'' +
				", googleToken='" + googleToken + '\'' +
				"} " + super.toString();
	}
}
