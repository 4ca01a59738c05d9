/*
 * Forwards its descriptor, client id and DAO unchanged to UpSyncResponse, so uploads reported
 * through this type behave exactly as the base class defines, with no extra handling.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class SectionUpSyncResponse extends UpSyncResponse {
    public SectionUpSyncResponse(UpSyncRequest<?, SectionUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }

}
