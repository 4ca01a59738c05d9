/*
 * Concrete UpSyncResponse for requests typed with this class; its constructor only forwards the
 * request, client id and DAO to the base, adding nothing.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class AnalyticsEntryUpSyncResponse extends UpSyncResponse {

    public AnalyticsEntryUpSyncResponse(UpSyncRequest<?, AnalyticsEntryUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
