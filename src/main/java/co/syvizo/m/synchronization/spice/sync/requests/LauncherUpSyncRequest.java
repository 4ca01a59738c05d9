/*
 * Uploads launcher records through the generic up sync base, leaving the local table untrimmed and
 * passing the launcher sync setting as the fifth constructor argument.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.LauncherUpSyncResponse;

public class LauncherUpSyncRequest extends UpSyncRequest<Launcher, LauncherUpSyncResponse> {

    public LauncherUpSyncRequest() {
        super(Launcher.class, SyncEntityType.Launcher, TrimTable.NO_TRIM, LauncherUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_Launcher);
    }

    @Override
    protected LauncherUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // Creates the launcher-specific response from this request, the client id and the dao.
        return new LauncherUpSyncResponse(this, clientId, dao);
    }
}
