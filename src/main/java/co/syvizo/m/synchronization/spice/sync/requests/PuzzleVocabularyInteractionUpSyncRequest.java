/*
 * Sets up the up-sync request for PuzzleVocabularyInteraction entities. The constructor passes
 * UpSyncRequest the entity class, SyncEntityType.PuzzleVocabularyInteractions, TrimTable.NO_TRIM
 * and the response class, and createResponse supplies the typed response.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PuzzleVocabularyInteractionUpSyncResponse;

public class PuzzleVocabularyInteractionUpSyncRequest extends UpSyncRequest<PuzzleVocabularyInteraction, PuzzleVocabularyInteractionUpSyncResponse> {

    /**
     * Builds a new PuzzleVocabularyInteractionUpSyncResponse per call, holding this request, the
     * client id and the DAO.
     */
    @Override
    protected PuzzleVocabularyInteractionUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new PuzzleVocabularyInteractionUpSyncResponse(this, clientId, dao);
    }

    public PuzzleVocabularyInteractionUpSyncRequest() {
        // Passes the plural enum constant with the four-argument base constructor, so there is no
        // sync setting constant.
        super(
                PuzzleVocabularyInteraction.class,
                SyncEntityType.PuzzleVocabularyInteractions,
                TrimTable.NO_TRIM,
                PuzzleVocabularyInteractionUpSyncResponse.class
        );
    }
}
