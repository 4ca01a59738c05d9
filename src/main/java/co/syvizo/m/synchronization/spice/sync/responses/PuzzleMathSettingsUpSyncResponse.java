/*
 * Thin UpSyncResponse subclass for requests typed with it; all batching and result handling are
 * inherited, and the constructor passes the request, client id and DAO along.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class PuzzleMathSettingsUpSyncResponse extends UpSyncResponse {

    public PuzzleMathSettingsUpSyncResponse(UpSyncRequest<?, PuzzleMathSettingsUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
