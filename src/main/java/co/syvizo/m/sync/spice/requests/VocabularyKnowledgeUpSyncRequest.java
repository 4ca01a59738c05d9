/*
 * Configures the upload sync of VocabularyKnowledge records under
 * SyncEntityType.VocabularyKnowledge and turns each server reply into a
 * VocabularyKnowledgeUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.VocabularyKnowledgeUpSyncResponse;

public class VocabularyKnowledgeUpSyncRequest extends UpSyncRequestBase<VocabularyKnowledge, VocabularyKnowledgeUpSyncResponse>
{
    public VocabularyKnowledgeUpSyncRequest()
    {
        // No sync setting is passed, and NO_TRIM turns trimming off for these records.
        super(VocabularyKnowledge.class, SyncEntityType.VocabularyKnowledge, TrimTable.NO_TRIM, VocabularyKnowledgeUpSyncResponse.class);
    }

    @Override
    protected VocabularyKnowledgeUpSyncResponse createResponse(String serverAnswer, SemperDao dao)
    {
        // Each call returns a fresh response built from this request, the raw answer and the dao.
        return new VocabularyKnowledgeUpSyncResponse(this, serverAnswer, dao);
    }
}
