/*
 * Registers a user without credentials. It posts a random anonymous id to the register URL,
 * together with the inherited client id, version and UI language, and reads the reply as a
 * RegisterResponse.
 */
package co.syvizo.modules.rest.newauth.api.register.request;

import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.UUID;
import co.syvizo.m.application.log.LLogImpl;

public class RegisterAnonym extends AbstractRegister {

	private static final LLog LOG = LLogImpl.getLogger(RegisterAnonym.class);

	@JsonProperty("anonymId")
	private String anonymId;


	public RegisterAnonym(User user) {
		super(user);
		// The UUID is made once per instance, so retry() resends the same anonymId with only a new
		// client id, while a new RegisterAnonym object gets a different one.
		this.anonymId = UUID.randomUUID().toString();
	}

	@Override
	public RegisterResponse send() throws IOException, InvalidCertificateException {
		RestClient<RegisterResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullRegisterUrl());
		LOG.v("RestClient UserId: " + getClientId());
		return restClient.sendPostRequest(this, RegisterResponse.class);
	}

	@Override
	public String toString() {
		return "RegisterAnonym{" +
				"anonymId='" + anonymId + '\'' +
				"} " + super.toString();
	}
}
