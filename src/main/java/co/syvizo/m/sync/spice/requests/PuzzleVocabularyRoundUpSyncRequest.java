/*
 * Configures the upload sync of PuzzleVocabularyRound records under
 * SyncEntityType.PuzzleVocabularyRounds and builds a PuzzleVocabularyRoundUpSyncResponse from each
 * server reply.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PuzzleVocabularyRoundUpSyncResponse;

public class PuzzleVocabularyRoundUpSyncRequest extends UpSyncRequestBase<PuzzleVocabularyRound, PuzzleVocabularyRoundUpSyncResponse> {

    public PuzzleVocabularyRoundUpSyncRequest() {
        // No sync setting is passed, and NO_TRIM turns trimming off for this entity.
        super(PuzzleVocabularyRound.class, SyncEntityType.PuzzleVocabularyRounds, TrimTable.NO_TRIM, PuzzleVocabularyRoundUpSyncResponse.class);
    }

    @Override
    protected PuzzleVocabularyRoundUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Each call creates a separate response holding this request, the answer and the dao.
        return new PuzzleVocabularyRoundUpSyncResponse(this, serverAnswer, dao);
    }
}
