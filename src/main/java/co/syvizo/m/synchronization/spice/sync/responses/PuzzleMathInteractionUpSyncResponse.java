/*
 * UpSyncResponse subtype with no extra behavior; its constructor passes the request, client id and
 * DAO unchanged so matching requests can create it in createResponse.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class PuzzleMathInteractionUpSyncResponse extends UpSyncResponse {

    public PuzzleMathInteractionUpSyncResponse(UpSyncRequest<?, PuzzleMathInteractionUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
