/*
 * Configures the up-sync for Alias entities with the Alias sync entity type, no table trimming
 * after sync and the Alias sync flag from ConstantsSync. Its only override wraps the raw reply and
 * the DAO in an AliasUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.AliasUpSyncResponse;

public class AliasUpSyncRequest extends UpSyncRequestBase<Alias, AliasUpSyncResponse>
{
    public AliasUpSyncRequest()
    {
        super(   Alias.class,
                 SyncEntityType.Alias,
                 TrimTable.NO_TRIM,
                 AliasUpSyncResponse.class,
                 ConstantsSync.SYNC_SETTING_FOR_Alias);
    }

    @Override
    protected AliasUpSyncResponse createResponse(String unparsed, SemperDao dao)
    {
        return new AliasUpSyncResponse(this, unparsed, dao);
    }
}
