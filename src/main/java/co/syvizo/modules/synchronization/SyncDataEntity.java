/*
 * Wraps one record of a synchronized table as a sync request. Jackson serializes the client id,
 * entity name and data, and the request is POSTed to the sync URL. The entity type stays out of
 * the JSON. runPreSyncValidation uses a type to pick which check runs on the data before sending.
 */
package co.syvizo.modules.synchronization;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.database.dao.PreferenceDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.modules.rest.RestClient;
import co.syvizo.modules.rest.RestClientFactory;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.newauth.api.BasicResponse;
import co.syvizo.modules.rest.newauth.api.Request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;

/**
 *  This class represents the payload of an entity for batch sync sent to the server.
 */
public class SyncDataEntity<T> implements Request<BasicResponse>
{
    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("entity")
    private String entity;

    @JsonProperty("data")
    private T data;

    @JsonIgnore
    private SyncEntityType syncEntityType; //flag for pre-validation


    /**
     * Default constructor needed by jackson
     */
    private SyncDataEntity() {}

    public SyncDataEntity(String clientId, String entity, T data, SyncEntityType syncEntityType)
    {
        this.clientId = clientId;
        this.entity = entity;
        this.data = data;
        this.syncEntityType = syncEntityType;
    }

    @Override
    public BasicResponse send() throws IOException, InvalidCertificateException
    {
        // A new REST client is made on each send, aimed at the full sync URL, and the reply is
        // read as a plain BasicResponse.
        RestClient<BasicResponse> restClient = RestClientFactory.<BasicResponse>getRestClient(ConstantsHttp.getFullSyncUrl());
        return restClient.sendPostRequest(this, BasicResponse.class);
    }

    @Override
    public BasicResponse retry() throws IOException, InvalidCertificateException
    {
        // A retry is simply another identical POST, with no delay and no change to the payload.
        return send();
    }

    public String runPreSyncValidation(SyncEntityType syncEntityType)
    {
        // Types without a case below return this empty string unchanged.
        String result = "";

        switch (syncEntityType)
        {
            case VocabularyKnowledge:
                result = VocabularyKnowledgeDao.runPreSyncValidation(data);
                break;
            case PuzzleVocabularyRounds:
                // This cast assumes a PuzzleVocabularyRound payload; data of any other type throws
                // ClassCastException.
                PuzzleVocabularyRound puzzle = (PuzzleVocabularyRound) data;
                result = puzzle.executePreSyncValidation();
                break;
            case AppPreferences:
                result = PreferenceDao.runPreSyncValidation(data);
                break;
        }

        return result;
    }
}
