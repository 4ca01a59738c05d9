/*
 * Models a batch reply mapped by Jackson: the JSON "responses" array fills an array of per-entity
 * results, and toString adds that array's text to the base response text.
 */
package co.syvizo.m.sync.response;

import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BatchResponse extends BasicResponse
{
    @JsonProperty("responses")
    private BatchResponseEntity[] responses;

    public BatchResponse()
    {
    }

    @Override
    public String toString()
    {
        String baseString = super.toString();

        // The array text goes after the base text, so the base fields print first.
        baseString += StringUtils.from(this.responses);

        return baseString;
    }

    public BatchResponseEntity[] getResponses() {
        return responses;
    }

    public void setResponses(BatchResponseEntity[] responses) {
        this.responses = responses;
    }
}
