/*
 * Builds the registration request for an anonymous user. The base class fills in the client id,
 * software version and UI language from the User and the locale, and this subclass adds a random
 * anonymous id. send posts the object to the register URL and returns the parsed RegisterResponse.
 * A retry through the base class swaps in a fresh client id and calls send again, keeping the same
 * anonymous id.
 */
package co.syvizo.m.rest.newauth.api.register.request;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.database.model.User;
import co.syvizo.m.rest.RestClient;
import co.syvizo.m.rest.RestClientFactory;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.register.response.RegisterResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public class RegisterRequestAnon extends RegisterRequestBase
{
    private static final LLog LOG = LLogImpl.getLogger(RegisterRequestAnon.class);

    @JsonProperty("anonymId")
    private String anonymId;

    public RegisterRequestAnon(User user)
    {
        super(user);
        // Each instance gets a new random UUID, so two request objects for the same user carry
        // different anonymous ids, while retries of one object reuse this one.
        this.anonymId = UUID.randomUUID().toString();
    }

    @Override
    public RegisterResponse send() throws RestClientSendException
    {
        RestClient<RegisterResponse> client = RestClientFactory.getRestClient(ConstantsHttp.getFullRegisterUrl());

        LOG.v("RestClient UserId: " + this.getClientId());

        RegisterResponse response = client.sendPostRequest(this, RegisterResponse.class);

        if (response.hasError() == false)
        {
            ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Registration_AnonymousUserRegistration);
        }

        return response;
    }

    @Override
    public RouteIdentifier getIdentifier()
    {
        return RouteIdentifier.RegisterAnon;
    }

    @Override
    public String toString()
    {
        return "RegisterRequestAnon{" +
                "anonymId='" + anonymId + '\'' +
                "} " + super.toString();
    }

}
