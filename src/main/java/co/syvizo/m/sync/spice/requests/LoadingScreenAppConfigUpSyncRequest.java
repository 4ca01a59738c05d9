/*
 * Configures the upload sync of the loading screen app configuration. It ties
 * LoadingScreenAppConfig to its sync entity type and response class, and wraps each server answer
 * in a LoadingScreenAppConfigUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.LoadingScreenAppConfigUpSyncResponse;

public class LoadingScreenAppConfigUpSyncRequest extends UpSyncRequestBase<LoadingScreenAppConfig, LoadingScreenAppConfigUpSyncResponse>
{
    public LoadingScreenAppConfigUpSyncRequest()
    {
        // The fifth argument hands the base constructor the ConstantsSync setting for this entity,
        // and NO_TRIM selects the no-trim mode.
        super(LoadingScreenAppConfig.class, SyncEntityType.LoadingScreenAppConfig, TrimTable.NO_TRIM, LoadingScreenAppConfigUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_LoadingScreenAppConfig);
    }

    @Override
    protected LoadingScreenAppConfigUpSyncResponse createResponse(String serverAnswer, SemperDao dao)
    {
        // Builds the typed response from the raw answer and the dao, with this request as its
        // source.
        return new LoadingScreenAppConfigUpSyncResponse(this, serverAnswer, dao);
    }
}
