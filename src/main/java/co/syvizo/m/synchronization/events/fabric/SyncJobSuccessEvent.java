/*
 * Analytics event named after its own class, recording the synced table's name and the count of
 * entries marked successful as custom attributes.
 */
package co.syvizo.m.synchronization.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;
import co.syvizo.m.synchronization.objects.SyncTable;

public class SyncJobSuccessEvent extends FabricEventBase {

    public SyncJobSuccessEvent(SyncTable<?> descriptor, int markedSuccessful) {
        super(SyncJobSuccessEvent.class.getSimpleName());
        this.putCustomAttribute("Table", descriptor.getTableName());
        this.putCustomAttribute("Count", Integer.valueOf(markedSuccessful));

    }
}
