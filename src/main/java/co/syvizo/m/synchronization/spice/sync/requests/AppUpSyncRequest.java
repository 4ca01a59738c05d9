/*
 * Uploads App records through the generic up sync base, keeping the local table untrimmed and
 * passing the App sync setting as the fifth constructor argument.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.AppUpSyncResponse;

public class AppUpSyncRequest extends UpSyncRequest<App, AppUpSyncResponse> {

    public AppUpSyncRequest() {
        super(App.class, SyncEntityType.App, TrimTable.NO_TRIM, AppUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_App);
    }

    @Override
    protected AppUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // Builds the response from this request, the client id and the dao.
        return new AppUpSyncResponse(this, clientId, dao);
    }


}
