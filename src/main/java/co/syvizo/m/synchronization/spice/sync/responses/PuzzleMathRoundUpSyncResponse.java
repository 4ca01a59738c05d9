/*
 * Adds nothing to UpSyncResponse; the constructor forwards the request, client id and DAO, and the
 * generic bound ties it to its request type.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class PuzzleMathRoundUpSyncResponse extends UpSyncResponse {

    public PuzzleMathRoundUpSyncResponse(UpSyncRequest<?, PuzzleMathRoundUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
