/*
 * Anonymous registration request: it sends only a random anonymous id along with the shared base
 * fields. send() posts this object to the anonymous-registration URL and returns the parsed
 * RegisterResponse. getIdentifier() reports the same route that send() posts to. retry() comes
 * from the base class and regenerates the client id, while the anonymous id stays the same.
 */
package co.syvizo.m.application.rest.newauth.api.register.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.register.response.RegisterResponse;
import co.syvizo.m.constants.ConstantsHttp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public class RegisterRequestAnon extends RegisterRequestBase {

    private final static LLog LOG = LLogImpl.getLogger(RegisterRequestAnon.class, true);

    @JsonProperty("anonymId")
    private String anonymId;

    public RegisterRequestAnon(User user) {
        super(user);
        // Each construction draws a new random UUID, so two requests for the same user carry
        // different anonymIds.
        this.anonymId = UUID.randomUUID().toString();
    }

    @Override
    public RegisterResponse send() throws RestClientSendException {

        RestClient<RegisterResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.RegisterAnon));

        LOG.v("RestClient UserId: " + this.getClientId());
        RegisterResponse response = restClient.sendPostRequest(this, RegisterResponse.class);
        LOG.d("response: " + response);

        return response;

    }

    @Override
    public RouteIdentifier getIdentifier() {
        // Overrides nothing inherited, because the register base leaves getIdentifier() to its
        // subclasses.
        return RouteIdentifier.RegisterAnon;
    }

    @Override
    public String toString() {
        return "RegisterRequestAnon{" +
                "anonymId='" + anonymId + '\'' +
                "} " + super.toString();
    }
}
