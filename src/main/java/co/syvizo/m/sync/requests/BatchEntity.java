/*
 * Base for one batch entry, holding the HTTP method and relative URI that are serialised as method
 * and relative_uri; subclasses set both and supply verifyObject.
 */
package co.syvizo.m.sync.requests;

import co.syvizo.m.application.database.model.VerifiableObject;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class BatchEntity implements VerifiableObject {

    @JsonProperty("method")
    private String method;

    @JsonProperty("relative_uri")
    private String relative_uri;

    /**
     * Private, so subclasses must go through the protected constructor.
     */
    private BatchEntity() {
        // Used by Jackson
    }

    /**
     * Constructor used by child classes
     */
    protected BatchEntity(String method, String relative_uri) {
        this.method = method;
        this.relative_uri = relative_uri;
    }

    @Override
    public abstract void verifyObject();
}
