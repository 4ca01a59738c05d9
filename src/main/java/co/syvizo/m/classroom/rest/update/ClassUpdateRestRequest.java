/*
 * Posts class changes to the Class_Update route. Its wrappers are serialised as the JSON array
 * "data", and each entry pairs the prior and the updated state of one class. The two-argument
 * constructor builds a one-element array, and the varargs constructor stores the given array.
 * Retry simply sends the same body again.
 */
package co.syvizo.m.classroom.rest.update;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClassUpdateRestRequest implements Request<ClassUpdateRestResponse> {

    private static final LLog LOG = LLogImpl.getLogger(ClassUpdateRestRequest.class, false);
    @JsonProperty("data")
    private ClassUpdateWrapper[] classObject;

    public ClassUpdateRestRequest(ClassUpdateInfo prior, ClassUpdateInfo update) {
        classObject = new ClassUpdateWrapper[1];
        classObject[0] = new ClassUpdateWrapper(prior, update);
    }

    public ClassUpdateRestRequest(ClassUpdateWrapper... classUpdateWrapperArray) {
        // With a null or empty argument, classObject stays null and no wrapper is sent.
        if (classUpdateWrapperArray != null && classUpdateWrapperArray.length > 0) {
            // Stores the caller's array itself, so later changes to it alter what is sent.
            this.classObject = classUpdateWrapperArray;
        }
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Class_Update;
    }

    @Override
    public ClassUpdateRestResponse retry() throws RestClientSendException {
        return send();
    }

    @Override
    public ClassUpdateRestResponse send() throws RestClientSendException {
        ClassUpdateRestResponse response = RestClientFactory.<ClassUpdateRestResponse>getRestClient(getIdentifier()).sendPostRequest(this, ClassUpdateRestResponse.class);
        LOG.d("response: " + response);
        return response;
    }

}
