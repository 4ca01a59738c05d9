/*
 * Uploads pack selections through the generic up sync base without trimming the local table and
 * without a sync setting.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PackSelectionUpSyncResponse;

public class PackSelectionUpSyncRequest extends UpSyncRequest<PackSelection, PackSelectionUpSyncResponse> {
    public PackSelectionUpSyncRequest() {
        super(PackSelection.class, SyncEntityType.PackSelection, TrimTable.NO_TRIM, PackSelectionUpSyncResponse.class);
    }

    @Override
    protected PackSelectionUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // Builds a PackSelectionUpSyncResponse from this request, the client id and the dao.
        return new PackSelectionUpSyncResponse(this, clientId, dao);
    }
}
