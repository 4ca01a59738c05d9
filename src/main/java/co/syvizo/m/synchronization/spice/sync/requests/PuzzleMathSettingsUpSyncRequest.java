/*
 * Sets up the up-sync request for PuzzleMathSettings entities. The constructor registers the
 * entity class, SyncEntityType.PuzzleMathSettings, TrimTable.NO_TRIM and the response class, and
 * createResponse builds a PuzzleMathSettingsUpSyncResponse.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.PuzzleMathSettingsUpSyncResponse;

public class PuzzleMathSettingsUpSyncRequest extends UpSyncRequest<PuzzleMathSettings, PuzzleMathSettingsUpSyncResponse> {

    /**
     * Builds a new response on each call, bound to this request, the given client id and the DAO.
     */
    @Override
    protected PuzzleMathSettingsUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new PuzzleMathSettingsUpSyncResponse(this, clientId, dao);
    }

    public PuzzleMathSettingsUpSyncRequest() {
        // Passes no sync setting constant, unlike the Process and Shortcut requests.
        super(
                PuzzleMathSettings.class,
                SyncEntityType.PuzzleMathSettings,
                TrimTable.NO_TRIM,
                PuzzleMathSettingsUpSyncResponse.class
        );
    }
}
