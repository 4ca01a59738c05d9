/*
 * Configures an upload sync that sends PuzzleKeyboardRound records under
 * SyncEntityType.PuzzleCheckpointRound and builds a PuzzleCheckpointRoundUpSyncResponse from each
 * server answer.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PuzzleCheckpointRoundUpSyncResponse;

public class PuzzleCheckpointRoundUpSyncRequest extends UpSyncRequestBase<PuzzleKeyboardRound, PuzzleCheckpointRoundUpSyncResponse> {

    public PuzzleCheckpointRoundUpSyncRequest() {
        // The class object matches the type parameter PuzzleKeyboardRound, while the sync type is
        // named PuzzleCheckpointRound; no sync setting is passed.
        super(PuzzleKeyboardRound.class, SyncEntityType.PuzzleCheckpointRound, TrimTable.NO_TRIM, PuzzleCheckpointRoundUpSyncResponse.class);
    }

    @Override
    protected PuzzleCheckpointRoundUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Each call returns a new response built from this request, the answer string and the dao.
        return new PuzzleCheckpointRoundUpSyncResponse(this, serverAnswer, dao);
    }
}
