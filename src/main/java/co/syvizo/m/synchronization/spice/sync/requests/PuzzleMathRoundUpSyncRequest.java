/*
 * Sets up the up-sync request for PuzzleMathRound entities. It passes UpSyncRequest the entity
 * class, SyncEntityType.PuzzleMathRounds, TrimTable.NO_TRIM and the response class, and overrides
 * createResponse to return the typed response.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PuzzleMathRoundUpSyncResponse;

public class PuzzleMathRoundUpSyncRequest extends UpSyncRequest<PuzzleMathRound, PuzzleMathRoundUpSyncResponse> {

    /**
     * Builds a new response per call from this request, the client id and the DAO.
     */
    @Override
    protected PuzzleMathRoundUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new PuzzleMathRoundUpSyncResponse(this, clientId, dao);
    }

    public PuzzleMathRoundUpSyncRequest() {
        // Uses the four-argument base constructor, so no sync setting constant is given.
        super(
                PuzzleMathRound.class,
                SyncEntityType.PuzzleMathRounds,
                TrimTable.NO_TRIM,
                PuzzleMathRoundUpSyncResponse.class
        );
    }
}
