/*
 * Builds and posts class membership requests. The static join and leave factories each create an
 * instance holding the class code, set the one extra field their operation needs, and send it at
 * once, returning the typed response. Send posts the object itself as the body, so the annotated
 * fields form the payload. It goes through the REST client for the Class_Membership route and
 * parses the reply into the class given at construction.
 */
package co.syvizo.m.classroom.rest.join;

import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClassMembershipRestRequest<T extends BasicResponse> implements Request<T> {


    private static final LLog LOG = LLogImpl.getLogger(ClassMembershipRestRequest.class, false);


    @JsonProperty
    private final String classCode;
    @JsonProperty
    private String teacherEmail;
    @JsonProperty
    private Boolean isDeleted;

    /**
     * Not part of the JSON; it tells the client which response type to parse into and is fixed by
     * the factory that built the request.
     */
    private final Class<T> responseClass;

    private ClassMembershipRestRequest(Class<T> responseClass, @NonNull String joinCode) {
        this.responseClass = responseClass;

        // An empty code is only reported, the request is still built
        if (StringUtils.nullOrEmpty(joinCode)) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Code must not be NULL"));
        }
        this.classCode = joinCode;
    }


    /**
     * Only teacherEmail is added here and isDeleted stays unset, so the payload differs from a
     * leave only in which of those two fields is set.
     */
    public static ClassJoinRestResponse join(@NonNull String joinCode, @NonNull String teacherEmail) throws RestClientSendException {
        ClassMembershipRestRequest<ClassJoinRestResponse> request = new ClassMembershipRestRequest<>(ClassJoinRestResponse.class, joinCode);
        request.teacherEmail = teacherEmail;

        ClassJoinRestResponse response = request.send();
        return response;
    }


    /**
     * Marks the membership deleted while teacherEmail stays unset; a RestClientSendException from
     * send reaches the caller unchanged.
     */
    public static ClassLeaveRestResponse leave(@NonNull String joinCode) throws RestClientSendException {
        ClassMembershipRestRequest<ClassLeaveRestResponse> request = new ClassMembershipRestRequest<>(ClassLeaveRestResponse.class, joinCode);
        request.isDeleted = true;

        ClassLeaveRestResponse response = request.send();
        return response;
    }


    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Class_Membership;
    }


    /**
     * Sends the identical body again, since nothing on the request changes between attempts.
     */
    @Override
    public T retry() throws RestClientSendException {
        return send();
    }


    @Override
    public T send() throws RestClientSendException {
        T response = RestClientFactory.<T>getRestClient(getIdentifier()).sendPostRequest(this, this.responseClass);
        LOG.d("response: " + response);
        return response;
    }
}
