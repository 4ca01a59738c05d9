/*
 * Base for one batch sub-request, serialised as its HTTP method and a relative URI; subclasses set
 * both and supply their own verification.
 */
package co.syvizo.m.synchronization.batch;

import co.syvizo.m.application.database.model.VerifiableObject;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class BatchEntity implements VerifiableObject {
    @JsonProperty("method")
    private String method;
    @JsonProperty("relative_uri")
    private String relative_uri;

    private BatchEntity() {}

    /**
     * Subclasses fix the method string; callers supply only the URI.
     */
    protected BatchEntity(String method, String relative_uri)
    {
        this.method = method;
        this.relative_uri = relative_uri;
    }

    @Override
    public abstract void verifyObject();
}
