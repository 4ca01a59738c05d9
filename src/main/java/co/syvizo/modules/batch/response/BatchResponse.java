/*
 * Response to a batch post, holding the per-request results read from the JSON key responses; the
 * array stays null until set.
 */
package co.syvizo.modules.batch.response;

import co.syvizo.modules.rest.newauth.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BatchResponse extends BasicResponse {

    @JsonProperty("responses")
    private BatchResponseEntity[] responses;

    public BatchResponse()
    {
        super();
    }
    public BatchResponseEntity[] getResponses() {
        return this.responses;
    }
    public void setResponses(BatchResponseEntity[] responses) {
        this.responses = responses;
    }
}
