/*
 * Uploads device operating system records through the generic up sync base without trimming. It
 * uses DeviceUpSyncResponse as its response type, the same type DeviceUpSyncRequest uses.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.device.DeviceOS;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.DeviceUpSyncResponse;

public class DeviceOSUpSyncRequest extends UpSyncRequest<DeviceOS, DeviceUpSyncResponse> {

    public DeviceOSUpSyncRequest() {
        super(DeviceOS.class, SyncEntityType.DevicesOperatingSystems, TrimTable.NO_TRIM, DeviceUpSyncResponse.class);
    }

    @Override
    protected DeviceUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // The shared response type is built from this request, so each response still refers back
        // to the DeviceOS request.
        return new DeviceUpSyncResponse(this, clientId, dao);
    }
}
