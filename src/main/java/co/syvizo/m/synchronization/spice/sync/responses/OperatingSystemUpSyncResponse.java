/*
 * Thin UpSyncResponse subclass: its constructor only passes the request, client id and DAO on, so
 * requests typed with it can return it.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class OperatingSystemUpSyncResponse extends UpSyncResponse {

    public OperatingSystemUpSyncResponse(UpSyncRequest<?, OperatingSystemUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
