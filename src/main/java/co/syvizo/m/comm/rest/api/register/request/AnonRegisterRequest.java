/*
 * Request body and sender that register an anonymous user on the RegisterAnon route. Each instance
 * generates a random UUID and serializes it as anonymId, next to the fields RegisterRequestBase
 * takes from the user. send posts the instance itself and parses the reply into a
 * RegisterResponse.
 */
package co.syvizo.m.comm.rest.api.register.request;

import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.comm.rest.api.base.RegisterRequestBase;
import co.syvizo.m.comm.rest.api.base.RegisterResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClient;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public class AnonRegisterRequest extends RegisterRequestBase
{

    private final static LLog LOG = LLogImpl.getLogger(AnonRegisterRequest.class, true);

    @JsonProperty("anonymId") private String anonymId;

    public AnonRegisterRequest(User user)
    {
        super(user);
        // A new random id is made per instance, so two requests built for the same user send two
        // different anonymId values.
        this.anonymId = UUID.randomUUID().toString();
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.RegisterAnon;
    }

    @Override
    public RegisterResponse send() throws RestClientSendException
    {
        RestClient<RegisterResponse> restClient = RestClientFactory.getRestClient(RouteIdentifier.RegisterAnon);

        LOG.v("RestClient UserId: " + getClientId());

        // The request object itself is the POST body; a failed send comes out as
        // RestClientSendException.
        RegisterResponse registerResponse = restClient.sendPostRequest(this, RegisterResponse.class);

        LOG.d("response: " + registerResponse);

        return registerResponse;
    }

    @Override
    public String toString()
    {
        // Only anonymId is printed, not the fields held by the base class.
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();
        uybStringBuilder.append("anonymId", anonymId);
        return uybStringBuilder.toString();
    }
}
