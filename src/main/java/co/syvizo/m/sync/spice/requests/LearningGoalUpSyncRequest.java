/*
 * Configures the upload sync of LearningGoal records and builds a LearningGoalUpSyncResponse from
 * the server's reply.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.LearningGoalUpSyncResponse;

public class LearningGoalUpSyncRequest extends UpSyncRequestBase<LearningGoal, LearningGoalUpSyncResponse> {

    public LearningGoalUpSyncRequest() {
        // Only four arguments are given here; unlike the Launcher request, no ConstantsSync
        // setting is passed, and NO_TRIM is the trim mode.
        super(LearningGoal.class, SyncEntityType.LearningGoal, TrimTable.NO_TRIM, LearningGoalUpSyncResponse.class);
    }

    @Override
    protected LearningGoalUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // The response receives this request, the raw answer string and the dao as they are.
        return new LearningGoalUpSyncResponse(this, serverAnswer, dao);
    }
}
