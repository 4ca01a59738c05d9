/*
 * Forwards the descriptor, client id and DAO to UpSyncResponse and defines no behaviour of its
 * own; the generic bound makes the descriptor produce this exact response type.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class ShortcutUpSyncResponse extends UpSyncResponse {
    public ShortcutUpSyncResponse(UpSyncRequest<?, ShortcutUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }

}
