/*
 * Download response whose "knowledge" JSON array Jackson maps into VocabularyKnowledge objects,
 * handed out as is by getKnowledge.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KnowledgeDownloadResponse extends BasicResponse {

    @JsonProperty("knowledge")
    private List<VocabularyKnowledge> knowledge;

    public List<VocabularyKnowledge> getKnowledge() {
        return knowledge;
    }
}
