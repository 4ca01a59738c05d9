/*
 * Configures the upload sync of PuzzleMathInteraction records under
 * SyncEntityType.PuzzleMathInteractions and wraps each server answer in a
 * PuzzleMathInteractionUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PuzzleMathInteractionUpSyncResponse;

public class PuzzleMathInteractionUpSyncRequest extends UpSyncRequestBase<PuzzleMathInteraction, PuzzleMathInteractionUpSyncResponse> {

    public PuzzleMathInteractionUpSyncRequest() {
        // Passes no sync setting, so only the entity class, the sync type, the trim mode and the
        // response class reach the base constructor.
        super(PuzzleMathInteraction.class, SyncEntityType.PuzzleMathInteractions, TrimTable.NO_TRIM, PuzzleMathInteractionUpSyncResponse.class);
    }

    @Override
    protected PuzzleMathInteractionUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // The dao is passed straight to the response, which also receives this request.
        return new PuzzleMathInteractionUpSyncResponse(this, serverAnswer, dao);
    }
}
