/*
 * Configures the upload sync of Pack records under SyncEntityType.Packs and builds a
 * PackUpSyncResponse from each server answer.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PackUpSyncResponse;

public class PackUpSyncRequest extends UpSyncRequestBase<Pack, PackUpSyncResponse>
{
    public PackUpSyncRequest() {
        // No sync setting is passed, and trimming is off.
        super(Pack.class, SyncEntityType.Packs, TrimTable.NO_TRIM, PackUpSyncResponse.class);
    }

    @Override
    protected PackUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Passes this request on so the response can reach it.
        return new PackUpSyncResponse(this, serverAnswer, dao);
    }
}
