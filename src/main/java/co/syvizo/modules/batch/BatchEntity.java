/*
 * Base for one batch sub-request, serialized as its HTTP method and relative_uri; subclasses must
 * pass both and supply their own validation text.
 */
package co.syvizo.modules.batch;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class BatchEntity {

    @JsonProperty("method")
    private String method;

    @JsonProperty("relative_uri")
    private String relative_uri;

    private BatchEntity() {} // hide constructor

    protected BatchEntity(String method, String relative_uri)
    {
        this.method = method;
        this.relative_uri = relative_uri;
    }

    public abstract String runPreSyncValidation();
}
