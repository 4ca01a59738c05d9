/*
 * Configures an upload sync that sends AnalyticsEntry records under SyncEntityType.Shortcut, with
 * the Shortcut sync setting, and builds a ShortcutUpSyncResponse from each server answer.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.ShortcutUpSyncResponse;

public class ShortcutUpSyncRequest extends UpSyncRequestBase<AnalyticsEntry, ShortcutUpSyncResponse>
{
    public ShortcutUpSyncRequest() {
        // The entity class is AnalyticsEntry while the sync type and the setting are both named
        // Shortcut, and NO_TRIM turns trimming off.
        super(AnalyticsEntry.class, SyncEntityType.Shortcut, TrimTable.NO_TRIM, ShortcutUpSyncResponse.class, ConstantsSync.SYNC_SETTING_FOR_Shortcut);
    }

    @Override
    protected ShortcutUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Returns a new response from this request, the answer and the dao.
        return new ShortcutUpSyncResponse(this, serverAnswer, dao);
    }
}
