/*
 * Concrete UpSyncResponse for requests typed with this class; all batching and result handling
 * come from the base, which receives the request, client id and DAO.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class LoadingScreenItemUpSyncResponse extends UpSyncResponse {

    public LoadingScreenItemUpSyncResponse(UpSyncRequest<?, LoadingScreenItemUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
