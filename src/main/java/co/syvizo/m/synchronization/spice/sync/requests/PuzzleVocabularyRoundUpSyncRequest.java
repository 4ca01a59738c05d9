/*
 * Sets up the up-sync request for PuzzleVocabularyRound entities. It registers the entity class,
 * SyncEntityType.PuzzleVocabularyRounds, TrimTable.NO_TRIM and the response class with
 * UpSyncRequest, and builds PuzzleVocabularyRoundUpSyncResponse objects through createResponse.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PuzzleVocabularyRoundUpSyncResponse;

public class PuzzleVocabularyRoundUpSyncRequest extends UpSyncRequest<PuzzleVocabularyRound, PuzzleVocabularyRoundUpSyncResponse> {

    /**
     * Builds a new response on each call from this request, the client id and the DAO it receives.
     */
    @Override
    protected PuzzleVocabularyRoundUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new PuzzleVocabularyRoundUpSyncResponse(this, clientId, dao);
    }

    public PuzzleVocabularyRoundUpSyncRequest() {
        // Uses the four-argument base constructor without a sync setting constant.
        super(
                PuzzleVocabularyRound.class,
                SyncEntityType.PuzzleVocabularyRounds,
                TrimTable.NO_TRIM,
                PuzzleVocabularyRoundUpSyncResponse.class
        );
    }
}
