/*
 * Uploads learning goals through the generic up sync base without trimming the local table and
 * without a sync setting.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.goals.LearningGoal;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.LearningGoalUpSyncResponse;

public class LearningGoalUpSyncRequest extends UpSyncRequest<LearningGoal, LearningGoalUpSyncResponse> {

    public LearningGoalUpSyncRequest() {
        super(LearningGoal.class, SyncEntityType.LearningGoal, TrimTable.NO_TRIM, LearningGoalUpSyncResponse.class);
    }

    @Override
    protected LearningGoalUpSyncResponse createResponse(String clientId, SemperDao dao) {
        // Builds a LearningGoalUpSyncResponse bound to this request, the client id and the dao.
        return new LearningGoalUpSyncResponse(this, clientId, dao);
    }
}
