/*
 * Adds no behavior to UpSyncResponseBase; the constructor forwards request, JSON array string and
 * SemperDao, accepting only requests typed to produce PackHistoryUpSyncResponse.
 */
package co.syvizo.m.sync.spice.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.base.UpSyncResponseBase;

public class PackHistoryUpSyncResponse extends UpSyncResponseBase {
    public PackHistoryUpSyncResponse(UpSyncRequestBase<?, PackHistoryUpSyncResponse> request, String jsonArray, SemperDao remoteProvider) {
        super(request, jsonArray, remoteProvider);
    }
}
