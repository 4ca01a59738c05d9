/*
 * Uploads operating system records through the generic up sync base, untrimmed and with no sync
 * setting. It uses its own OperatingSystemUpSyncResponse, not the device response type.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.OperatingSystem;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.OperatingSystemUpSyncResponse;

public class OperatingSystemUpSyncRequest extends UpSyncRequest<OperatingSystem, OperatingSystemUpSyncResponse> {

    public OperatingSystemUpSyncRequest() {
        super(OperatingSystem.class, SyncEntityType.OperatingSystems, TrimTable.NO_TRIM, OperatingSystemUpSyncResponse.class);
    }

    @Override
    protected OperatingSystemUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // Builds the response from this request, the client id and the dao.
        return new OperatingSystemUpSyncResponse(this, clientId, dao);
    }
}
