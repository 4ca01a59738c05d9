/*
 * Configures the upload sync of OperatingSystem records under SyncEntityType.OperatingSystems and
 * turns each server answer into an OperatingSystemUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.OperatingSystem;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.OperatingSystemUpSyncResponse;

public class OperatingSystemUpSyncRequest extends UpSyncRequestBase<OperatingSystem, OperatingSystemUpSyncResponse>
{

    public OperatingSystemUpSyncRequest()
    {
        // No sync setting constant is passed, so this call uses the four-argument base
        // constructor, with trimming off.
        super(OperatingSystem.class, SyncEntityType.OperatingSystems, TrimTable.NO_TRIM, OperatingSystemUpSyncResponse.class);
    }

    @Override
    protected OperatingSystemUpSyncResponse createResponse(String serverAnswer, SemperDao dao)
    {
        // Builds the response from this request, the raw answer and the dao.
        return new OperatingSystemUpSyncResponse(this, serverAnswer, dao);
    }
}
