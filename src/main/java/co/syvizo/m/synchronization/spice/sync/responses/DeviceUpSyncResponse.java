/*
 * No logic of its own: it forwards the request, client id and DAO to UpSyncResponse so matching
 * requests can build it in createResponse.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class DeviceUpSyncResponse extends UpSyncResponse {

    public DeviceUpSyncResponse(UpSyncRequest<?, DeviceUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }

}
