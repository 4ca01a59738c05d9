/*
 * Uploads device records through the generic up sync base without trimming and with no sync
 * setting, producing a DeviceUpSyncResponse.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.DeviceUpSyncResponse;

public class DeviceUpSyncRequest extends UpSyncRequest<Device, DeviceUpSyncResponse> {

    public DeviceUpSyncRequest() {
        super(Device.class, SyncEntityType.Devices, TrimTable.NO_TRIM, DeviceUpSyncResponse.class);
    }

    @Override
    protected DeviceUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // Passes this request, the client id and the dao straight to the response constructor.
        return new DeviceUpSyncResponse(this, clientId, dao);
    }
}
