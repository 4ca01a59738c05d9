/*
 * Configures the upload sync of PuzzleMathSettings records under SyncEntityType.PuzzleMathSettings
 * and turns each server answer into a PuzzleMathSettingsUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.PuzzleMathSettingsUpSyncResponse;

public class PuzzleMathSettingsUpSyncRequest extends UpSyncRequestBase<PuzzleMathSettings, PuzzleMathSettingsUpSyncResponse> {

    public PuzzleMathSettingsUpSyncRequest() {
        // The entity class and the response class match the type parameters of the class; trimming
        // is off and no setting is given.
        super(PuzzleMathSettings.class,  SyncEntityType.PuzzleMathSettings, TrimTable.NO_TRIM, PuzzleMathSettingsUpSyncResponse.class);
    }

    @Override
    protected PuzzleMathSettingsUpSyncResponse createResponse(String serverAnswer, SemperDao dao) {
        // Returns a new response for every answer, carrying this request and the dao.
        return new PuzzleMathSettingsUpSyncResponse(this, serverAnswer, dao);
    }
}
