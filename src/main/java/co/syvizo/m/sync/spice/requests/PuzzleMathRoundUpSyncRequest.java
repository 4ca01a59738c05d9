/*
 * Configures the upload sync of PuzzleMathRound records under SyncEntityType.PuzzleMathRounds and
 * builds a PuzzleMathRoundUpSyncResponse from each server reply.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PuzzleMathRoundUpSyncResponse;

public class PuzzleMathRoundUpSyncRequest extends UpSyncRequestBase<PuzzleMathRound, PuzzleMathRoundUpSyncResponse> {

    public PuzzleMathRoundUpSyncRequest() {
        // Uses four arguments with NO_TRIM and no sync setting constant.
        super(PuzzleMathRound.class, SyncEntityType.PuzzleMathRounds, TrimTable.NO_TRIM, PuzzleMathRoundUpSyncResponse.class);
    }

    @Override
    protected PuzzleMathRoundUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Wraps the raw answer and the dao, with this request, in a new typed response.
        return new PuzzleMathRoundUpSyncResponse(this, serverAnswer, dao);
    }
}
