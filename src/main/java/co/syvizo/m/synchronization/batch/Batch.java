/*
 * Request that combines several sub-requests into one POST to the Batch route. Entities are
 * collected in a list that Jackson writes under the "batch" key, each carrying its own method, URI
 * and, for POST entities, a body. verifyObject checks the list and then asks each entity to check
 * itself; send builds a REST client for the Batch URL and posts this object, expecting a
 * BatchResponse. retry simply sends again.
 */
package co.syvizo.m.synchronization.batch;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.VerifiableObject;
import co.syvizo.m.application.io.JsonHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.synchronization.batch.response.BatchResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Batch implements Request<BatchResponse>, VerifiableObject {

    private final static LLog LOG = LLogImpl.getLogger(Batch.class, true);
    /**
     * One static JSON helper is shared by all instances and used only by toString.
     */
    private static JsonHelper helper = new JsonHelper();

    @JsonProperty("batch")
    private List<BatchEntity> batch;

    public Batch() {
        // Starts empty, so addEntity can be called straight away.
        this.batch = new ArrayList<BatchEntity>();
    }

    public Batch(List<BatchEntity> batch)
    {
        // The given list is kept as is, not copied, so later addEntity calls also change the
        // caller's list.
        this.batch = batch;
    }

    public void addEntity(BatchEntity entity)
    {
        batch.add(entity);
    }

    public List<BatchEntity> getBatch() {
        return batch;
    }

    @Override
    public void verifyObject() {
        // A null list is logged as an IllegalStateException rather than thrown, so verification
        // never aborts the caller.
        if(batch == null) ExceptionHandler.logException(new IllegalStateException("batch == null"));
        else for(BatchEntity b : batch)
        {
            b.verifyObject();
        }
    }

    @Override
    public BatchResponse send() throws RestClientSendException
    {
        RestClient<BatchResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullUrl(RouteIdentifier.Batch));
        return restClient.sendPostRequest(this, BatchResponse.class);
    }

    @Override
    public BatchResponse retry() throws RestClientSendException
    {
        // A retry builds a new client and posts the same entities again, with no change of state.
        return send();
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Batch;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Batch {\n");
        // Produces "Batch {\n" followed by one "EntityJSON {\n<json>} " block per entity and a
        // closing "}"; an empty batch gives "Batch {\n}".
        for(BatchEntity e : batch)
        {
            sb.append("EntityJSON {\n" + helper.toString(e) + "} ");
        }
        sb.append("}");
        return sb.toString();
    }
}
