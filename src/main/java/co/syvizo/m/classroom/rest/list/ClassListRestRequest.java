/*
 * Fetches the class list. Send issues a GET on the Class_List route through that route's REST
 * client and parses the body into ClassListRestResponse. The request carries no fields, so every
 * instance sends the same request, and retry simply sends again.
 */
package co.syvizo.m.classroom.rest.list;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

public class ClassListRestRequest implements Request<ClassListRestResponse> {

    private static final LLog LOG = LLogImpl.getLogger(ClassListRestRequest.class, false);


    public ClassListRestRequest() {
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Class_List;
    }

    @Override
    public ClassListRestResponse retry() throws RestClientSendException {
        return send();
    }

    @Override
    public ClassListRestResponse send() throws RestClientSendException {
        // The route is named directly rather than through getIdentifier; both give Class_List.
        ClassListRestResponse response = RestClientFactory.<ClassListRestResponse>getRestClient(RouteIdentifier.Class_List).sendGetRequest(RouteIdentifier.Class_List, ClassListRestResponse.class);
        LOG.d("response: " + response);
        return response;
    }

}
