/*
 * Wraps CreatePackData as a POST request to the pack-creation route and returns the parsed
 * CreatePackRestResponse. Jackson writes the body under the key data.
 */
package co.syvizo.m.creator.rest.create;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreatePackRestRequest implements Request<CreatePackRestResponse> {
    @JsonProperty
    private final CreatePackData data;

    public CreatePackRestRequest(@NonNull CreatePackData data) {
        this.data = data;
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Creator_CreatePack;
    }

    @Override
    public CreatePackRestResponse retry() throws RestClientSendException {
        // A retry resends the same body unchanged.
        return send();
    }

    @Override
    public CreatePackRestResponse send() throws RestClientSendException {
        // The REST client is picked by this request's route identifier and decodes the reply into
        // CreatePackRestResponse.
        return RestClientFactory.<CreatePackRestResponse>getRestClient(getIdentifier()).sendPostRequest(this, CreatePackRestResponse.class);
    }
}
