/*
 * Sets up the upload sync of Launcher records. The constructor fixes the entity class, the sync
 * type, the trim mode, the response class and a sync setting. The overridden hook turns the
 * server's answer into a typed LauncherUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.LauncherUpSyncResponse;

public class LauncherUpSyncRequest extends UpSyncRequestBase<Launcher, LauncherUpSyncResponse> {

    public LauncherUpSyncRequest() {
        // The fifth argument passes the ConstantsSync setting for Launcher, and NO_TRIM turns
        // trimming off.
        super(Launcher.class, SyncEntityType.Launcher, TrimTable.NO_TRIM, LauncherUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_Launcher);
    }

    @Override
    protected LauncherUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Passes this request, the raw answer and the dao on unchanged.
        return new LauncherUpSyncResponse(this, serverAnswer, dao);
    }
}
