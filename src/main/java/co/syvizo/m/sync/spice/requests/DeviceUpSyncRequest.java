/*
 * Configures the up-sync of Device entities under the Devices sync type, without trimming and
 * without a ConstantsSync flag. Each raw reply is wrapped in a DeviceUpSyncResponse, the same
 * response type the DeviceOS request uses.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.DeviceUpSyncResponse;

public class DeviceUpSyncRequest extends UpSyncRequestBase<Device, DeviceUpSyncResponse>
{
    public DeviceUpSyncRequest()
    {
        super(Device.class,
              SyncEntityType.Devices,
              TrimTable.NO_TRIM,
              DeviceUpSyncResponse.class);
    }

    @Override
    protected DeviceUpSyncResponse createResponse(String unparsed, SemperDao dao)
    {
        return new DeviceUpSyncResponse(this, unparsed, dao);
    }


}
