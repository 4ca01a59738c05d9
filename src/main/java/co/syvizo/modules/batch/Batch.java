/*
 * Collects several sub-requests into one JSON body under the key batch and posts them to the batch
 * endpoint in a single call. Entities are added before sending. runPreSyncValidation can be called
 * first to gather each entity's error text, and retry repeats send with the same contents.
 */
package co.syvizo.modules.batch;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.modules.batch.response.BatchResponse;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.RestClient;
import co.syvizo.modules.rest.RestClientFactory;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.newauth.api.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Batch implements Request<BatchResponse> {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLog.getLogger(Batch.class);

    @JsonProperty("batch")
    private List<BatchEntity> batch;

    public Batch()
    {
        this.batch = new ArrayList<BatchEntity>();
    }

    /**
     * Keeps the given list itself rather than a copy, so addEntity appends to the caller's list; a
     * null list makes later calls throw NullPointerException.
     */
    public Batch(List<BatchEntity> batch)
    {
        this.batch = batch;
    }

    public void addEntity(BatchEntity entity)
    {
        this.batch.add(entity);
    }

    public List<BatchEntity> getBatch()
    {
        return this.batch;
    }

    @Override
    public BatchResponse send() throws IOException, InvalidCertificateException {
        // Each call builds a client from the full batch URL and posts this object, so its batch
        // field becomes the request body.
        RestClient<BatchResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullBatchUrl());
        return restClient.sendPostRequest(this, BatchResponse.class);
    }

    /**
     * Retries the batch request by sending it again
     *
     * @return Response of batch post request
     */
    @Override
    public BatchResponse retry() throws IOException, InvalidCertificateException {
        return send();
    }

    /**
     * Run pre sync validation for every single entry. Returns empty string if alles gut and error string otherwise
     */
    public String runPreSyncValidation()
    {
        // Joins results in list order. An empty string means every entity passed, while a
        // PostBatchEntity with a null body adds NULL_BODY.
        StringBuilder builder = new StringBuilder();

        for (BatchEntity batchEntity : this.batch)
        {
            builder.append(batchEntity.runPreSyncValidation());
        }

        return builder.toString();
    }
}
