/*
 * Sets up the up-sync request for Process records. The constructor hands the base UpSyncRequest
 * the entity class, its SyncEntityType, TrimTable.NO_TRIM, the response class and a sync setting
 * constant, and createResponse supplies the matching response.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.addons.impl.loading_screen.database.Process;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.ProcessUpSyncResponse;

/**
 * Process Up Sync Request
 */
public class ProcessUpSyncRequest extends UpSyncRequest<Process, ProcessUpSyncResponse> {

    /**
     * Builds a new ProcessUpSyncResponse on each call, holding this request, the client id and the
     * DAO passed in.
     */
    @Override
    protected ProcessUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new ProcessUpSyncResponse(this, clientId, dao);
    }

    public ProcessUpSyncRequest() {
        // Uses the five-argument base constructor with ConstantsSync.SYNC_SETTING_FOR_Process, as
        // the Shortcut request does.
        super(
                Process.class,
                SyncEntityType.Process,
                TrimTable.NO_TRIM,
                ProcessUpSyncResponse.class,
                ConstantsSync.SYNC_SETTING_FOR_Process
        );
    }
}
