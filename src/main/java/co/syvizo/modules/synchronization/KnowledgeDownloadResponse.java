/*
 * Holds the server's reply to a knowledge download: the common BasicResponse fields, plus the
 * vocabulary knowledge records read from the JSON key "knowledge".
 */
package co.syvizo.modules.synchronization;

import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.modules.rest.newauth.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KnowledgeDownloadResponse extends BasicResponse
{
    @JsonProperty("knowledge")
    private List<VocabularyKnowledge> knowledge;


    public List<VocabularyKnowledge> getKnowledge()
    {
        return knowledge;
    }
}
