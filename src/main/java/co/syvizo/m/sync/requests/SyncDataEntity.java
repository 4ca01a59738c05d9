/*
 * Wraps one Syncable record, with a client id and an entity name, as the JSON sent to the sync
 * route. It can post itself there on its own or travel as the body of a PostBatchEntity. The
 * SyncEntityType is kept out of the JSON. Verification checks that the data exists and then defers
 * to the record's own verifyObject.
 */
package co.syvizo.m.sync.requests;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.database.model.VerifiableObject;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.sync.misc.SyncEntityType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncDataEntity<T extends Syncable> implements Request<BasicResponse>, VerifiableObject {

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("entity")
    private String entity;

    /**
     * Content of 'data.json'
     */
    @JsonProperty("data")
    private T data;

    @JsonIgnore
    private SyncEntityType syncEntityType;

    /**
     * The only public way to build one; entity is taken as given and not derived from
     * syncEntityType, so the two can disagree.
     */
    public static <T extends Syncable> SyncDataEntity<T> create(String clientId, String entity, T o, SyncEntityType syncEntityType) {
        return new SyncDataEntity<T>(clientId, entity, o, syncEntityType);
    }

    private SyncDataEntity() {
        // Used by Jackson
    }

    private SyncDataEntity(String clientId,
                           String entity,
                           T data,
                           SyncEntityType syncEntityType) {
        this.clientId = clientId;
        this.entity = entity;
        this.data = data;
        this.syncEntityType = syncEntityType;
    }

    // Implementation of 'Request'
    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Sync;
    }

    @Override
    public BasicResponse retry() throws RestClientSendException {
        return send();
    }

    /**
     * Posts through the client for getIdentifier(), the Sync route, and expects a BasicResponse
     * back.
     */
    @Override
    public BasicResponse send() throws RestClientSendException {
        return RestClientFactory.getRestClient(getIdentifier()).sendPostRequest(this, BasicResponse.class);
    }

    @Override
    public String toString() {
        // Leaves out clientId and entity and shows only the data.
        return SyncDataEntity.class.getSimpleName() + " | data = " + data;
    }

    @Override
    public void verifyObject() {

        // A null record is logged, not thrown, so callers carry on after verification.
        if(data == null) {
            ExceptionHandler.logException(new IllegalStateException("data == null"));
        } else {
            data.verifyObject();
        }
    }
}
