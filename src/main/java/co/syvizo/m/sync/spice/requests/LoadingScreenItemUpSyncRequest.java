/*
 * Configures the upload sync of LoadingScreenItem records and wraps the server answer in a
 * LoadingScreenItemUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.LoadingScreenItemUpSyncResponse;

public class LoadingScreenItemUpSyncRequest extends UpSyncRequestBase<LoadingScreenItem, LoadingScreenItemUpSyncResponse>
{
    public LoadingScreenItemUpSyncRequest()
    {
        // The sync type given for these items is SyncEntityType.PreApps, not a type named after
        // the class, so editing it changes which entity type the base receives.
        super(LoadingScreenItem.class, SyncEntityType.PreApps, TrimTable.NO_TRIM, LoadingScreenItemUpSyncResponse.class);
    }

    @Override
    protected LoadingScreenItemUpSyncResponse createResponse(String serverAnswer, SemperDao dao)
    {
        // Hands this request, the answer and the dao to the response constructor.
        return new LoadingScreenItemUpSyncResponse(this, serverAnswer, dao);
    }
}
