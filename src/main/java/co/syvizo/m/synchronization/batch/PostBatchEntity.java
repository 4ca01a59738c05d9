/*
 * Batch sub-request with the method fixed to POST that carries a sync entity body. The body is
 * written to JSON under "body", while the sync entity type is kept only for toString. verifyObject
 * passes verification on to the body.
 */
package co.syvizo.m.synchronization.batch;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.synchronization.objects.SyncDataEntity;
import co.syvizo.m.sync.misc.SyncEntityType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PostBatchEntity<T extends SyncDataEntity> extends BatchEntity {
    private final static LLog LOG = LLogImpl.getLogger(PostBatchEntity.class);

    @JsonProperty("body")
    private T body;

    /**
     * Excluded from JSON, so it never reaches the server and only shows up in toString.
     */
    @JsonIgnore
    private SyncEntityType type;

    protected PostBatchEntity(String relative_uri, T body, SyncEntityType type)
    {
        super("POST", relative_uri);
        this.body = body;
        this.type = type;
    }

    public void setBody(T body)
    {
        // Replaces the body after construction; a null here makes verifyObject log an error.
        this.body = body;
    }

    @Override
    public String toString()
    {
        return PostBatchEntity.class.getSimpleName() + " | type =  " + type + " | body = " + body + "\n";
    }

    @Override
    public void verifyObject() {
        // A missing body is logged as an IllegalStateException instead of being thrown, so the
        // surrounding batch still verifies the remaining entities.
        if(body!= null) body.verifyObject();
        else ExceptionHandler.logException(new IllegalStateException("body == null"));
    }
}
