/*
 * Sets up the up-sync request for PuzzleCheckpointRound entities. It passes the base UpSyncRequest
 * the entity class, SyncEntityType.PuzzleCheckpointRound, TrimTable.NO_TRIM and the response
 * class, and overrides createResponse to build the typed response.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PuzzleCheckpointRoundUpSyncResponse;

public class PuzzleCheckpointRoundUpSyncRequest extends UpSyncRequest<PuzzleCheckpointRound, PuzzleCheckpointRoundUpSyncResponse> {

    /**
     * Each call builds a new response bound to this request, the given client id and the DAO.
     */
    @Override
    protected PuzzleCheckpointRoundUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new PuzzleCheckpointRoundUpSyncResponse(this, clientId, dao);
    }

    public PuzzleCheckpointRoundUpSyncRequest() {
        // Passes no sync setting constant because it uses the four-argument base constructor.
        super(
                PuzzleCheckpointRound.class,
                SyncEntityType.PuzzleCheckpointRound,
                TrimTable.NO_TRIM,
                PuzzleCheckpointRoundUpSyncResponse.class
        );
    }
}
