/*
 * Connects App entities to the generic up-sync with the App entity type, no trimming after sync
 * and the App sync flag from ConstantsSync. createResponse wraps the unparsed reply and the DAO in
 * an AppUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.AppUpSyncResponse;

/**
 * UpSync Request for {@link App App.class} entities.
 *
 */
public class AppUpSyncRequest extends UpSyncRequestBase<App, AppUpSyncResponse> {

    public AppUpSyncRequest() {
        super(App.class,
                SyncEntityType.App,
                TrimTable.NO_TRIM,
                AppUpSyncResponse.class,
                ConstantsSync.SYNC_SETTING_FOR_App);
    }

    @Override
    protected AppUpSyncResponse createResponse(String unparsed, SemperDao dao) {
        return new AppUpSyncResponse(this, unparsed, dao);
    }
}
