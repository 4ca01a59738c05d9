/*
 * A POST sub-request carrying a typed sync entity as its JSON body. The entity type is kept out of
 * the JSON and is passed only to the body's validation.
 */
package co.syvizo.modules.batch;

import co.syvizo.modules.synchronization.SyncDataEntity;
import co.syvizo.modules.synchronization.SyncEntityType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PostBatchEntity<T extends SyncDataEntity> extends BatchEntity {

    @JsonProperty("body")
    private T body;

    @JsonIgnore
    private SyncEntityType type;

    protected PostBatchEntity(String relative_uri, T body, SyncEntityType type) {
        super("POST", relative_uri);
        this.body = body;
        this.type = type;
    }

    public void setBody(T body) {
        this.body = body;
    }

    @Override
    public String runPreSyncValidation() {
        // With no body there is nothing to validate, so NULL_BODY is returned and the batch's
        // joined result becomes non-empty.
        if (body != null) {
            return this.body.runPreSyncValidation(type);
        } else {
            return "NULL_BODY";
        }
    }
}
