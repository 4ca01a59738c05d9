/*
 * Sets up the up-sync request for PuzzleMathInteraction entities. It registers the class,
 * SyncEntityType.PuzzleMathInteractions, TrimTable.NO_TRIM and the response class with
 * UpSyncRequest, and creates PuzzleMathInteractionUpSyncResponse objects on demand.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PuzzleMathInteractionUpSyncResponse;

public class PuzzleMathInteractionUpSyncRequest extends UpSyncRequest<PuzzleMathInteraction, PuzzleMathInteractionUpSyncResponse> {

    /**
     * Builds a new response on each call from this request, the client id and the DAO it receives.
     */
    @Override
    protected PuzzleMathInteractionUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new PuzzleMathInteractionUpSyncResponse(this, clientId, dao);
    }

    public PuzzleMathInteractionUpSyncRequest() {
        // Passes the plural enum constant PuzzleMathInteractions, while the entity class name is
        // singular.
        super(
                PuzzleMathInteraction.class,
                SyncEntityType.PuzzleMathInteractions,
                TrimTable.NO_TRIM,
                PuzzleMathInteractionUpSyncResponse.class
        );
    }
}
