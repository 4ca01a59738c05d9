/*
 * UpSyncResponse subtype with no logic of its own; the constructor passes the request, client id
 * and DAO straight to the base class.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class PackSelectionUpSyncResponse extends UpSyncResponse {

    public PackSelectionUpSyncResponse(UpSyncRequest<?, PackSelectionUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
