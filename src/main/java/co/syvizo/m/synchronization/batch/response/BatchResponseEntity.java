package co.syvizo.m.synchronization.batch.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Result of one entity of a batch: its own HTTP status code and, on failure, a body with the error.
 */
public class BatchResponseEntity
{
    @JsonProperty("code")
    private int code;

    @JsonProperty("body")
    private BatchResponseBody body;

    public int getCode() {
        return code;
    }

    public BatchResponseBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "BatchResponseEntity{code=" + code + ", body=" + body + "}";
    }
}
