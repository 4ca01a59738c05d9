package co.syvizo.modules.batch;

import co.syvizo.modules.synchronization.SyncDataEntity;
import co.syvizo.modules.synchronization.SyncEntityType;

public class SyncBatchEntity extends PostBatchEntity<SyncDataEntity> {

    /**
     * Constructor to create a synchronization request
     * @param syncDataEntity parameter to be transmitted with synchronization
     */
    public SyncBatchEntity(SyncDataEntity syncDataEntity, SyncEntityType type) {
        super("/synchronizations", syncDataEntity, type);
    }
}
