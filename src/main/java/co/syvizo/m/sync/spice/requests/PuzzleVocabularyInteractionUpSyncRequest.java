/*
 * Configures the upload sync of PuzzleVocabularyInteraction records under
 * SyncEntityType.PuzzleVocabularyInteractions and wraps each server answer in a
 * PuzzleVocabularyInteractionUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PuzzleVocabularyInteractionUpSyncResponse;

public class PuzzleVocabularyInteractionUpSyncRequest extends UpSyncRequestBase<PuzzleVocabularyInteraction, PuzzleVocabularyInteractionUpSyncResponse> {

    public PuzzleVocabularyInteractionUpSyncRequest() {
        // Four arguments are passed: the entity class, the plural sync type, NO_TRIM and the
        // response class, with no sync setting constant.
        super(PuzzleVocabularyInteraction.class, SyncEntityType.PuzzleVocabularyInteractions, TrimTable.NO_TRIM, PuzzleVocabularyInteractionUpSyncResponse.class);
    }

    @Override
    protected PuzzleVocabularyInteractionUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // The response is built from this request, the unchanged answer string and the dao passed
        // in.
        return new PuzzleVocabularyInteractionUpSyncResponse(this, serverAnswer, dao);
    }
}
