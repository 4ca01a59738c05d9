/*
 * Concrete UpSyncResponse bound to requests parameterized with this class; it adds nothing and
 * forwards the request, client id and DAO to the base constructor.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class PuzzleCheckpointRoundUpSyncResponse extends UpSyncResponse {

    public PuzzleCheckpointRoundUpSyncResponse(UpSyncRequest<?, PuzzleCheckpointRoundUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
