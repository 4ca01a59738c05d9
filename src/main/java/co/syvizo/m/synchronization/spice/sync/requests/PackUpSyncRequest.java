/*
 * Uploads packs through the generic up sync base without trimming the local table and without a
 * sync setting.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PackUpSyncResponse;

public class PackUpSyncRequest extends UpSyncRequest<Pack, PackUpSyncResponse> {
    public PackUpSyncRequest() {
        super(Pack.class, SyncEntityType.Packs, TrimTable.NO_TRIM, PackUpSyncResponse.class);
    }

    @Override
    protected PackUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // Builds the response from this request, the client id and the dao.
        return new PackUpSyncResponse(this, clientId, dao);
    }
}
