/*
 * Wraps one Syncable record, with a client id and an entity name, into a request body that is
 * POSTed to the full-sync URL and answered with a BasicResponse. Jackson writes clientId, entity
 * and data. The SyncEntityType is kept only in memory and never serialized. Instances are built
 * through the static create factory. A private no-argument constructor is also present, which
 * Jackson can use.
 */
package co.syvizo.m.synchronization.objects;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.database.model.VerifiableObject;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.sync.misc.SyncEntityType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncDataEntity<T extends Syncable> implements Request<BasicResponse>, VerifiableObject {

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("entity")
    private String entity;

    @JsonProperty("data")
    private T data;

    /**
     * Set by create but read nowhere in this class.
     */
    @JsonIgnore
    private SyncEntityType syncEntityType;

    @SuppressWarnings("UnusedDeclaration")
    private SyncDataEntity() {
    }

    private SyncDataEntity(String clientId, String entity, T data, SyncEntityType syncEntityType) {
        this.clientId = clientId;
        this.entity = entity;
        this.data = data;
        this.syncEntityType = syncEntityType;
    }

    /**
     * A null data is logged as an IllegalStateException rather than thrown, so the caller carries
     * on. Otherwise the check is passed on to the wrapped record's own verifyObject.
     */
    @Override
    public void verifyObject() {
        if (data == null) {
            ExceptionHandler.logException(new IllegalStateException("data == null"));
        } else {
            data.verifyObject();
        }
    }

    /**
     * Gets a RestClient for the sync URL on each call and posts this object as the body. Send
     * failures surface as RestClientSendException.
     */
    @Override
    public BasicResponse send() throws RestClientSendException {
        RestClient<BasicResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullSyncUrl());
        return restClient.sendPostRequest(this, BasicResponse.class);
    }

    /**
     * A retry just runs send again, which fetches a client anew.
     */
    @Override
    public BasicResponse retry() throws RestClientSendException {
        return send();
    }

    @Override
    public RouteIdentifier getIdentifier() {
        return RouteIdentifier.Sync;
    }

    /**
     * entity and syncEntityType are stored independently, and this factory does not derive one
     * from the other.
     */
    public static <T extends Syncable> SyncDataEntity<T> create(String clientId, String entity, T data, SyncEntityType syncEntityType) {
        return new SyncDataEntity<>(clientId, entity, data, syncEntityType);
    }

    /**
     * Only data appears in the text; clientId and entity are left out.
     */
    @Override
    public String toString() {
        return SyncDataEntity.class.getSimpleName() + " | data = " + data;
    }
}
