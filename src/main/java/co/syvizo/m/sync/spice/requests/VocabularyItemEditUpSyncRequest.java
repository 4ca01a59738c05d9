/*
 * Configures the upload sync of VocabularyItemEdit records under SyncEntityType.VocabularyItemEdit
 * and wraps each server answer in a VocabularyItemEditUpSyncResponse.
 */
package co.syvizo.m.sync.spice.requests;

import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.sync.misc.SyncEntityType;
import co.syvizo.m.sync.misc.TrimTable;
import co.syvizo.m.sync.spice.base.UpSyncRequestBase;
import co.syvizo.m.sync.spice.responses.VocabularyItemEditUpSyncResponse;

public class VocabularyItemEditUpSyncRequest extends UpSyncRequestBase<VocabularyItemEdit, VocabularyItemEditUpSyncResponse>
{

    public VocabularyItemEditUpSyncRequest()
    {
        // Four arguments are passed: the entity class, the sync type, NO_TRIM and the response
        // class, with no sync setting constant.
        super(VocabularyItemEdit.class, SyncEntityType.VocabularyItemEdit, TrimTable.NO_TRIM, VocabularyItemEditUpSyncResponse.class);
    }

    @Override
    protected VocabularyItemEditUpSyncResponse createResponse(String serverAnswer, SemperDao dao)
    {
        // The response is built from this request, the answer string and the dao passed in.
        return new VocabularyItemEditUpSyncResponse(this, serverAnswer, dao);
    }
}
