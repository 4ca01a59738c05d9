/*
 * Sets up the up-sync request for VocabularyKnowledge entities. The constructor registers the
 * class, SyncEntityType.VocabularyKnowledge, TrimTable.NO_TRIM and the response class with
 * UpSyncRequest, and createResponse builds the typed response.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.VocabularyKnowledgeUpSyncResponse;

public class VocabularyKnowledgeUpSyncRequest extends UpSyncRequest<VocabularyKnowledge, VocabularyKnowledgeUpSyncResponse> {

    /**
     * Builds a new VocabularyKnowledgeUpSyncResponse on each call from this request, the client id
     * and the DAO.
     */
    @Override
    protected VocabularyKnowledgeUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new VocabularyKnowledgeUpSyncResponse(this, clientId, dao);
    }

    public VocabularyKnowledgeUpSyncRequest() {
        // Uses the four-argument base constructor, so no sync setting constant is given.
        super(
                VocabularyKnowledge.class,
                SyncEntityType.VocabularyKnowledge,
                TrimTable.NO_TRIM,
                VocabularyKnowledgeUpSyncResponse.class
        );
    }
}
