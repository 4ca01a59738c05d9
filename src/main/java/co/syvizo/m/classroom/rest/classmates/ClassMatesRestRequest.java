/*
 * Fetches the member list of one class with a GET request. The class code is appended as a path
 * segment to the URL derived from the Class_Mates route. The request holds only the immutable
 * code, so retry repeats send with the same URL.
 */
package co.syvizo.m.classroom.rest.classmates;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsHttp;

public class ClassMatesRestRequest implements Request<ClassMatesRestResponse> {

    private static final LLog LOG = LLogImpl.getLogger(ClassMatesRestRequest.class, false);

    private final String classCode;

    public ClassMatesRestRequest(String classCode) {
        this.classCode = classCode;
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Class_Mates;
    }

    @Override
    public ClassMatesRestResponse retry() throws RestClientSendException {
        return send();
    }

    @Override
    public ClassMatesRestResponse send() throws RestClientSendException {
        // For example, class code ABC gives the full route URL followed by /ABC. The JSON reply is
        // mapped onto ClassMatesRestResponse, and failures surface as RestClientSendException.
        ClassMatesRestResponse response = RestClientFactory.<ClassMatesRestResponse>getRestClient(ConstantsHttp.getFullUrl(getIdentifier()) + "/" + classCode)
                .sendGetRequest(RouteIdentifier.Class_Mates, ClassMatesRestResponse.class);

        LOG.d("response: " + response);

        return response;
    }
}
