/*
 * Thin UpSyncResponse subclass for requests typed with it; the constructor hands the request,
 * client id and DAO to the base class unchanged.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class DeviceOSUpSyncResponse extends UpSyncResponse {

    public DeviceOSUpSyncResponse(UpSyncRequest<?, DeviceOSUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
