/*
 * Configures the upload sync of loading screen Process records, with their own ConstantsSync
 * setting, and wraps the server answer in a ProcessUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.ProcessUpSyncResponse;

/**
 * The entity is written with its full package name because the simple name Process would otherwise
 * resolve to java.lang.Process.
 */
public class ProcessUpSyncRequest extends UpSyncRequestBase<co.syvizo.m.addons.impl.loading_screen.database.Process, ProcessUpSyncResponse>
{
    public ProcessUpSyncRequest()
    {
        // The same full name is needed for the class object, and the fifth argument adds the
        // Process sync setting.
        super(co.syvizo.m.addons.impl.loading_screen.database.Process.class, SyncEntityType.Process, TrimTable.NO_TRIM, ProcessUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_Process);
    }

    @Override
    protected ProcessUpSyncResponse createResponse(String serverAnswer, SemperDao dao)
    {
        // Returns a fresh response built from this request, the answer and the dao.
        return new ProcessUpSyncResponse(this, serverAnswer, dao);
    }
}
