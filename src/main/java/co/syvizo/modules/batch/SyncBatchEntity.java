package co.syvizo.modules.batch;

import co.syvizo.m.synchronization.batch.PostBatchEntity;
import co.syvizo.m.synchronization.objects.SyncDataEntity;
import co.syvizo.m.sync.misc.SyncEntityType;

public class SyncBatchEntity extends PostBatchEntity<SyncDataEntity> {

    /**
     * Constructor to create a synchronization request
     * @param syncDataEntity parameter to be transmitted with synchronization
     */
    public SyncBatchEntity(SyncDataEntity syncDataEntity, SyncEntityType type) {
        super("/synchronizations", syncDataEntity, type);
    }
}
