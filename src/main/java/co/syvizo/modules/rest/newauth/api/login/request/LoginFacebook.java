/*
 * Logs in with a Facebook id and token by posting them as a JSON body to the same login URL used
 * by the custom and Google logins. The body also carries the client id, version and UI language
 * inherited from AbstractLogin, and the answer is parsed as a LoginResponse. retry() resends with
 * a fresh client id.
 */
package co.syvizo.modules.rest.newauth.api.login.request;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.m.application.database.model.User;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.RestClient;
import co.syvizo.modules.rest.RestClientFactory;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.newauth.api.login.response.LoginResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;

public class LoginFacebook extends AbstractLogin {

	private static final LLog LOG = LLog.getLogger(LoginFacebook.class);

	@JsonProperty
	private String facebookId;

	@JsonProperty
	private String facebookToken;

	/**
	 * Both values are stored as given without checks, and the user goes to AbstractLogin, which
	 * reads its client id at once.
	 */
	public LoginFacebook(User user, String facebookId, String facebookToken) {
		super(user);
		this.facebookId = facebookId;
		this.facebookToken = facebookToken;
	}

	@Override
	public LoginResponse send() throws IOException, InvalidCertificateException {
		// Because retry() reassigns the client id just before it calls send(), a retried call logs
		// the new id here.
		LOG.v("RestClient UserId: " + getClientId());

		RestClient<LoginResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullLoginUrl());
		return restClient.sendPostRequest(this, LoginResponse.class);
	}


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
