/*
 * POST batch entity whose URI is always the shared sync URL, so callers supply only the sync
 * entity and its type.
 */
package co.syvizo.m.synchronization.batch;

import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.synchronization.objects.SyncDataEntity;
import co.syvizo.m.sync.misc.SyncEntityType;

public class PostBatchEntitySync extends PostBatchEntity<SyncDataEntity> {

    public PostBatchEntitySync(SyncDataEntity syncDataEntity, SyncEntityType type)
    {
        super(ConstantsHttp.SYNC_URL, syncDataEntity, type);
    }
}
