/*
 * Fetches the full details of one class with a GET request, using the Class_Details route URL with
 * the class code appended as a path segment, and returns the parsed ClassDetailsRestResponse.
 * retry repeats send unchanged.
 */
package co.syvizo.m.classroom.rest.details;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsHttp;

/**
 * @see co.syvizo.m.classroom.rest.details.ClassDetailsRestResponse
 */
public class ClassDetailsRestRequest implements Request<ClassDetailsRestResponse> {

    private static final LLog LOG = LLogImpl.getLogger(ClassDetailsRestRequest.class, false);

    private String classCode;

    /**
     * The parameter is stored as the class code. It is concatenated into the URL without encoding,
     * so a null code gives a path ending in /null.
     */
    public ClassDetailsRestRequest(String onePackCode) {
        this.classCode = onePackCode;
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Class_Details;
    }

    @Override
    public ClassDetailsRestResponse retry() throws RestClientSendException {
        return this.send();
    }

    @Override
    public ClassDetailsRestResponse send() throws RestClientSendException {
        ClassDetailsRestResponse classDetailsRestResponse = RestClientFactory.<ClassDetailsRestResponse>getRestClient(ConstantsHttp.getFullUrl(getIdentifier()) + "/" + classCode)
                .sendGetRequest(getIdentifier(), ClassDetailsRestResponse.class);
        LOG.d("response: " + classDetailsRestResponse);
        return classDetailsRestResponse;
    }

}
