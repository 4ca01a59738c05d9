/*
 * Uploads loading screen items through the generic up sync base under the entity type
 * SyncEntityType.PreApps, without trimming and without a sync setting.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.LoadingScreenItemUpSyncResponse;

public class LoadingScreenItemUpSyncRequest extends UpSyncRequest<LoadingScreenItem, LoadingScreenItemUpSyncResponse> {

    public LoadingScreenItemUpSyncRequest() {
        super(LoadingScreenItem.class, SyncEntityType.PreApps, TrimTable.NO_TRIM, LoadingScreenItemUpSyncResponse.class);
    }

    @Override
    protected LoadingScreenItemUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // Wraps this request, the client id and the dao in a loading-screen-specific response.
        return new LoadingScreenItemUpSyncResponse(this, clientId, dao);
    }

}
