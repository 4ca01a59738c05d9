/*
 * Uploads pack history records through the generic up sync base without trimming the local table,
 * and passes the pack history sync setting.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.getpacks.data.core.PackHistory;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PackHistoryUpSyncResponse;

public class PackHistoryUpSyncRequest extends UpSyncRequest<PackHistory, PackHistoryUpSyncResponse> {
    public PackHistoryUpSyncRequest() {
        // The fifth argument selects the five-argument base constructor, the same one used by the
        // App, Launcher and analytics requests.
        super(PackHistory.class, SyncEntityType.PackHistory, TrimTable.NO_TRIM, PackHistoryUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_PackHistories);
    }

    @Override
    protected PackHistoryUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new PackHistoryUpSyncResponse(this, clientId, dao);
    }
}
