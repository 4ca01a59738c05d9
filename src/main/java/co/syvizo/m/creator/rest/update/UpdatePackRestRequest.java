/*
 * Sends a pack update as a POST request whose JSON body carries the pack data under the data
 * property, and parses the reply into an UpdatePackRestResponse. The target URL comes from the
 * route registered for this request type, with the pack id filled in again each time the request
 * is sent or retried.
 */
package co.syvizo.m.creator.rest.update;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsHttp;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdatePackRestRequest implements Request<UpdatePackRestResponse> {
    private static final LLog LOG = LLogImpl.getLogger(UpdatePackRestRequest.class, false);
    private static final String URL_PACK_ID_ARG = ":packId";
    @JsonProperty private UpdatePackData data;

    public UpdatePackRestRequest(@NonNull UpdatePackData data) {
        this.data = data;
    }


    /**
     * String.replace swaps every :packId in the route URL for the pack id, so a forId of 42 puts
     * 42 in each placeholder's place; a URL without the placeholder is returned unchanged.
     */
    private String buildUrl() {
        String url = ConstantsHttp.getFullUrl(getIdentifier());
        url = url.replace(URL_PACK_ID_ARG, String.valueOf(data.getForId()));
        LOG.d("buildUrl() == " + url);
        return url;
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Creator_UpdatePack;
    }

    @Override
    public UpdatePackRestResponse retry() throws RestClientSendException {
        return send();
    }

    @Override
    public UpdatePackRestResponse send() throws RestClientSendException {
        LOG.v("send()");
        UpdatePackRestResponse response = RestClientFactory.<UpdatePackRestResponse>getRestClient(buildUrl())
                .sendPostRequest(this, UpdatePackRestResponse.class);
        return response;
    }


}
