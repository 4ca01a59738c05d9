/*
 * Response body of the knowledge download, extending the shared basic response with the list read
 * from the JSON field "knowledge".
 */
package co.syvizo.alg.knowledge;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.rest.newauth.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KnowledgeDownloadResponse extends BasicResponse {

    @JsonProperty("knowledge")
    private List<VocabularyKnowledge> knowledge;

    public List<VocabularyKnowledge> getKnowledge() {
        return knowledge;
    }

}
