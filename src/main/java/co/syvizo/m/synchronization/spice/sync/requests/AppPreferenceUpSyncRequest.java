/*
 * Uploads app preferences through the generic up sync base without trimming the local table, with
 * AppPreferenceUpSyncResponse as its response type.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.AppPreferenceUpSyncResponse;

public class AppPreferenceUpSyncRequest extends UpSyncRequest<AppPreference, AppPreferenceUpSyncResponse> {

    public AppPreferenceUpSyncRequest() {
        // Uses the four-argument base constructor, so no sync setting is passed, unlike
        // AppUpSyncRequest.
        super(AppPreference.class, SyncEntityType.AppPreferences, TrimTable.NO_TRIM, AppPreferenceUpSyncResponse.class);
    }

    @Override
    protected AppPreferenceUpSyncResponse createResponse(String clientId, SemperDao dao) {

        return new AppPreferenceUpSyncResponse(this, clientId, dao);
    }
}
