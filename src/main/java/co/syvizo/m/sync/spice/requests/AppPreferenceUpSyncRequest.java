/*
 * Configures the up-sync of app preferences without table trimming. It uses the constructor form
 * that takes no ConstantsSync setting, so no per-entity sync flag is passed here, and its override
 * wraps the raw reply in an AppPreferenceUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.AppPreferenceUpSyncResponse;

public class AppPreferenceUpSyncRequest extends UpSyncRequestBase<AppPreference, AppPreferenceUpSyncResponse>
{
    public AppPreferenceUpSyncRequest()
    {
        super(  AppPreference.class,
                SyncEntityType.AppPreferences,
                TrimTable.NO_TRIM,
                AppPreferenceUpSyncResponse.class);
    }

    @Override
    protected AppPreferenceUpSyncResponse createResponse(String unparsed, SemperDao dao)
    {
        return new AppPreferenceUpSyncResponse(this, unparsed, dao);
    }
}
