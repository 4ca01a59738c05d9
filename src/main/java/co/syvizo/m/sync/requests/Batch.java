/*
 * Builds a batch request: a list of BatchEntity entries that Jackson serialises under the key
 * batch, posted to the Batch route, which answers with a BatchResponse. Callers fill the list
 * through addEntity. verifyObject walks every entry so each can report its own problems. retry
 * simply repeats send.
 */
package co.syvizo.m.sync.requests;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.VerifiableObject;
import co.syvizo.m.application.io.JsonHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.sync.response.BatchResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Batch implements Request<BatchResponse>, VerifiableObject {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(Batch.class, true);

    /**
     * Shared by all instances and used only by toString to render each entry.
     */
    private static JsonHelper helper = new JsonHelper();

    @JsonProperty("batch")
    private List<BatchEntity> batch;

    public Batch() {
        batch = new ArrayList<BatchEntity>();
    }

    /**
     * Keeps the caller's list as is, so addEntity writes into it and fails if it is unmodifiable;
     * a null list makes addEntity and toString throw, while verifyObject logs it.
     */
    public Batch(List<BatchEntity> batch) {
        this.batch = batch;
    }

    public void addEntity(BatchEntity entry) {
        batch.add(entry);
    }

    public List<BatchEntity> getBatch() {
        return batch;
    }


    // Implementation of 'Request'
    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Batch;
    }

    @Override
    public BatchResponse retry() throws RestClientSendException {
        // A retry is an identical POST of the same batch, with no state reset between attempts.
        return send();
    }

    @Override
    public BatchResponse send() throws RestClientSendException {
        // Relies on the client returning an instance of the response class it was given.
        return RestClientFactory.<BatchResponse>getRestClient(RouteIdentifier.Batch)
                .sendPostRequest(this, BatchResponse.class);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Batch {\n");

        // An empty batch yields only the opening and closing braces.
        for (BatchEntity entry : batch) {
            builder.append("EntityJSON {\n").append(helper.toString(entry)).append("} ");
        }

        builder.append("}");
        return builder.toString();
    }

    @Override
    public void verifyObject() {

        // A null list is logged as an IllegalStateException rather than thrown, and verification
        // ends there.
        if(batch == null) {
            ExceptionHandler.logException(new IllegalStateException("batch == null"));
        } else {
            for (BatchEntity entry : batch) {
                entry.verifyObject();
            }
        }
    }
}
