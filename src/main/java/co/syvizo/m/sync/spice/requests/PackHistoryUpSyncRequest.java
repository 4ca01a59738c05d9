/*
 * Configures the upload sync of PackHistory records, including the sync setting
 * ConstantsSync.SYNC_SETTING_FOR_PackHistories, and builds a PackHistoryUpSyncResponse from the
 * server's answer.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.getpacks.data.core.PackHistory;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PackHistoryUpSyncResponse;

public class PackHistoryUpSyncRequest extends UpSyncRequestBase<PackHistory, PackHistoryUpSyncResponse> {

    public PackHistoryUpSyncRequest() {
        // The class objects here mirror the type parameters PackHistory and
        // PackHistoryUpSyncResponse on the class line.
        super(PackHistory.class, SyncEntityType.PackHistory, TrimTable.NO_TRIM, PackHistoryUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_PackHistories);
    }

    @Override
    protected PackHistoryUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Returns a new response for each answer, and nothing is stored on this request.
        return new PackHistoryUpSyncResponse(this, serverAnswer, dao);
    }
}
