/*
 * A POST batch entry whose body, a SyncDataEntity, is serialised under body; the type is excluded
 * from the JSON and shows up only in toString.
 */
package co.syvizo.m.sync.requests;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.misc.SyncEntityType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PostBatchEntity<T extends SyncDataEntity> extends BatchEntity {

    private static final LLog LOG = LLogImpl.getLogger(PostBatchEntity.class);

    /**
     * Content of 'data.json'
     */
    @JsonProperty("body")
    private T body;

    /**
     * Identifier of table
     */
    @JsonIgnore
    private SyncEntityType type;

    protected PostBatchEntity(String relative_uri, T body, SyncEntityType type) {
        super("POST", relative_uri);
        this.body = body;
        this.type = type; // just for logging
    }

    /**
     * Replaces the body after construction; a null body is accepted here and reported only later,
     * by verifyObject.
     */
    public void setBody(T body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return PostBatchEntity.class.getSimpleName() + " | type =  " + type + " | body = " + body + "\n";
    }

    @Override
    public void verifyObject() {

        // Verification is passed on to the body, which in turn checks its data; a missing body is
        // logged, not thrown.
        if(body != null) {
            body.verifyObject();
        } else {
            ExceptionHandler.logException(new IllegalStateException("body == null"));
        }
    }
}
