/*
 * Batch reply holding one entry per sub-response, read from the "responses" JSON array.
 */
package co.syvizo.m.synchronization.batch.response;

import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BatchResponse extends BasicResponse
{
    @JsonProperty("responses")
    private BatchResponseEntity[] responses;

    public BatchResponse() {
    }

    public BatchResponseEntity[] getResponses() {
        return responses;
    }

    public void setResponses(BatchResponseEntity[] responses) {
        this.responses = responses;
    }

    @Override
    public String toString()
    {
        // Adds the rendered sub-responses after the base response text.
        return super.toString() + StringUtils.from(responses);
    }
}
