/*
 * Configures the up-sync of DeviceOS entities under the DevicesOperatingSystems sync type, without
 * trimming and without a ConstantsSync flag. It shares DeviceUpSyncResponse with the device
 * request for its parsed reply.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.device.DeviceOS;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.DeviceUpSyncResponse;

public class DeviceOSUpSyncRequest extends UpSyncRequestBase<DeviceOS, DeviceUpSyncResponse>
{
    public DeviceOSUpSyncRequest()
    {
        super(DeviceOS.class,
              SyncEntityType.DevicesOperatingSystems,
              TrimTable.NO_TRIM, DeviceUpSyncResponse.class);
    }

    @Override
    protected DeviceUpSyncResponse createResponse(String unparsed, SemperDao dao)
    {
        return new DeviceUpSyncResponse(this, unparsed, dao);
    }
}
