/*
 * Sends a user name to the server as a JSON POST body and returns the parsed reply. The
 * constructor checks the name. send picks a REST client by this request's route identifier and
 * posts the request object itself, and retry only logs and repeats send with the same body.
 */
package co.syvizo.m.classroom.rest.username;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClassUserNameRestRequest implements Request<ClassUserNameRestResponse> {

    private final static LLog LOG = LLogImpl.getLogger(ClassUserNameRestRequest.class, false);

    /**
     * Jackson serializes this field into the request body. The constructor either throws or
     * replaces the empty default with a non-empty name.
     */
    @JsonProperty
    private String username = "";

    public ClassUserNameRestRequest(@NonNull String userName) {
        // Checked at run time too, since @NonNull is only an annotation, and an empty name is
        // rejected as well.
        if (userName == null || userName.isEmpty()) {
            throw new IllegalArgumentException("userName must not be null nor empty!");
        }

        this.username = userName;
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.ClassUserName;
    }

    @Override
    public ClassUserNameRestResponse retry() throws RestClientSendException {
        LOG.i("retry()");
        return send();
    }

    @Override
    public ClassUserNameRestResponse send() throws RestClientSendException {
        LOG.v("send()");

        // Posts this object as the body; the reply comes back as this request's response type.
        ClassUserNameRestResponse response = RestClientFactory.<ClassUserNameRestResponse>getRestClient(getIdentifier())
                .sendPostRequest(this, ClassUserNameRestResponse.class);
        LOG.i("response == " + response);
        return response;
    }

}
