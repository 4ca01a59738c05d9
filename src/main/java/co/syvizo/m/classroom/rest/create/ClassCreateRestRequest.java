/*
 * Creates a class on the server by POSTing itself as the JSON body, with Jackson serializing the
 * title, packIds and goals fields. Callers construct it with a title, add packs with setPacks,
 * then call send, which returns the parsed ClassCreateRestResponse. No method here adds to goals,
 * so goals is sent as an empty array.
 */
package co.syvizo.m.classroom.rest.create;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.classroom.sync.misc.GoalJson;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.getpacks.data.core.Pack;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ClassCreateRestRequest implements Request<ClassCreateRestResponse> {

    private static final LLog LOG = LLogImpl.getLogger(ClassCreateRestRequest.class, false);

    @JsonProperty
    private String title;

    /**
     * Starts empty so the body always carries an array, even when setPacks is never called.
     */
    @JsonProperty
    private ArrayList<Integer> packIds = new ArrayList<>();

    @JsonProperty
    private ArrayList<GoalJson> goals = new ArrayList<>();

    public ClassCreateRestRequest(String title) {
        this.setTitle(title);
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Class_Create;
    }

    @Override
    public ClassCreateRestResponse retry() throws RestClientSendException {
        return this.send();
    }

    @Override
    public ClassCreateRestResponse send() throws RestClientSendException {
        ClassCreateRestResponse classCreateRestResponse = RestClientFactory.<ClassCreateRestResponse>getRestClient(getIdentifier())
                .sendPostRequest(this, ClassCreateRestResponse.class);
        LOG.i("response: " + classCreateRestResponse);

        return classCreateRestResponse;
    }

    /**
     * Appends each pack's id in iteration order and does not replace earlier ones, so calling it
     * twice sends duplicate ids; a null list throws NullPointerException.
     */
    public void setPacks(ArrayList<Pack> packs) {

        for (Pack onePack : packs) {
            packIds.add(onePack.getPackId());
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
