/*
 * UpSyncResponse subtype that adds nothing; the constructor forwards the request, client id and
 * DAO so requests parameterized with it can create it.
 */
package co.syvizo.m.synchronization.spice.sync.responses;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.base.UpSyncResponse;

public class LearningGoalUpSyncResponse extends UpSyncResponse {

    public LearningGoalUpSyncResponse(UpSyncRequest<?, LearningGoalUpSyncResponse> descriptor, String clientId, SemperDao dao) {
        super(descriptor, clientId, dao);
    }
}
