/*
 * Sets up the up-sync request for VocabularyItemEdit entities. It passes UpSyncRequest the class,
 * SyncEntityType.VocabularyItemEdit, TrimTable.NO_TRIM and the response class, and createResponse
 * returns a VocabularyItemEditUpSyncResponse.
 */
package co.syvizo.m.synchronization.spice.sync.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.synchronization.spice.sync.requests.base.TrimTable;
import co.syvizo.m.synchronization.spice.sync.requests.base.UpSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.VocabularyItemEditUpSyncResponse;

public class VocabularyItemEditUpSyncRequest extends UpSyncRequest<VocabularyItemEdit, VocabularyItemEditUpSyncResponse> {

    /**
     * Builds a new response per call, holding this request, the given client id and the DAO.
     */
    @Override
    protected VocabularyItemEditUpSyncResponse createResponse(String clientId, SemperDao dao) {
        return new VocabularyItemEditUpSyncResponse(this, clientId, dao);
    }

    public VocabularyItemEditUpSyncRequest() {
        // Passes no sync setting constant, unlike the Process and Shortcut requests.
        super(
                VocabularyItemEdit.class,
                SyncEntityType.VocabularyItemEdit,
                TrimTable.NO_TRIM,
                VocabularyItemEditUpSyncResponse.class
        );
    }
}
