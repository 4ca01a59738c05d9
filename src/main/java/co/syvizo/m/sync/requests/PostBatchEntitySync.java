/*
 * Fixes a POST entry to the SYNC_URL constant, so callers supply only the sync data and its type.
 */
package co.syvizo.m.sync.requests;

import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.sync.misc.SyncEntityType;

public class PostBatchEntitySync extends PostBatchEntity<SyncDataEntity> {

    public PostBatchEntitySync(SyncDataEntity syncDataEntity, SyncEntityType type) {
        super(ConstantsHttp.SYNC_URL, syncDataEntity, type);
    }
}
