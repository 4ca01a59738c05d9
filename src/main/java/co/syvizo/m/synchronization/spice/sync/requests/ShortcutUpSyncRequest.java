/*
 * Sets up the up-sync request that sends AnalyticsEntry records under SyncEntityType.Shortcut. The
 * constructor gives the base UpSyncRequest TrimTable.NO_TRIM, the response class and a sync
 * setting constant, and createResponse builds ShortcutUpSyncResponse objects.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.ShortcutUpSyncResponse;

public class ShortcutUpSyncRequest extends UpSyncRequest<AnalyticsEntry, ShortcutUpSyncResponse> {

    /**
     * Builds a new response on each call from this request, the client id and the DAO.
     */
    @Override
    protected ShortcutUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new ShortcutUpSyncResponse(this, clientId, dao);
    }

    public ShortcutUpSyncRequest() {
        // Pairs the AnalyticsEntry class with the Shortcut entity type and passes
        // ConstantsSync.SYNC_SETTING_FOR_Shortcut as the fifth argument.
        super(
                AnalyticsEntry.class,
                SyncEntityType.Shortcut,
                TrimTable.NO_TRIM,
                ShortcutUpSyncResponse.class,
                ConstantsSync.SYNC_SETTING_FOR_Shortcut
        );
    }
}
