/*
 * Configures the upload sync of PackSelection records and wraps the server's reply in a
 * PackSelectionUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PackSelectionUpSyncResponse;

public class PackSelectionUpSyncRequest extends UpSyncRequestBase<PackSelection, PackSelectionUpSyncResponse>
{
    public PackSelectionUpSyncRequest()
    {
        // Passes four arguments: the entity class, SyncEntityType.PackSelection, NO_TRIM and the
        // response class, with no sync setting.
        super(PackSelection.class, SyncEntityType.PackSelection, TrimTable.NO_TRIM, PackSelectionUpSyncResponse.class);
    }

    @Override
    protected PackSelectionUpSyncResponse createResponse(String result, SemperDao dao)
    {
        // The answer parameter is named result here but plays the same role as serverAnswer in the
        // other requests.
        return new PackSelectionUpSyncResponse(this, result, dao);
    }
}
