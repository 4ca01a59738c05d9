/*
 * Adds no behavior to UpSyncResponseBase; its constructor forwards the request, JSON array string
 * and SemperDao, and the request's second type parameter must be AliasUpSyncResponse.
 */
package co.syvizo.m.sync.spice.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.base.UpSyncResponseBase;

public class AliasUpSyncResponse extends UpSyncResponseBase {

    public AliasUpSyncResponse(UpSyncRequestBase<?, AliasUpSyncResponse> request, String jsonArray, SemperDao remoteProvider) {
        super(request, jsonArray, remoteProvider);
    }
}
