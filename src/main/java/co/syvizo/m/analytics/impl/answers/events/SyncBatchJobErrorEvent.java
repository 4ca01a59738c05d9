/*
 * Describes a failed sync batch as a SyncJobIoExEvent for Answers. It carries the exception's
 * class name and message, the table name, the batch size and a preformatted batch duration.
 */
package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.synchronization.SyncJob;
import co.syvizo.m.synchronization.objects.SyncTable;

public class SyncBatchJobErrorEvent extends FabricEventBase {

    public SyncBatchJobErrorEvent(Exception ioEx, SyncTable<?> descriptor, int batchSize, EventDuration duration, SyncJob syncJob) {
        super("SyncJobIoExEvent");
        putCustomAttribute("Exception", ioEx.getClass().getSimpleName());

        // A null message is sent as the literal NULL, so the ExMsg attribute is always present.
        String exceptionMessage = "NULL";
        if (ioEx.getMessage() != null) {
            exceptionMessage = ioEx.getMessage();
        }

        putCustomAttribute("ExMsg", exceptionMessage);
        putCustomAttribute("Table", descriptor.getTableName());
        // The size becomes text by concatenation, so 50 is sent as "50".
        putCustomAttribute("BatchSize", "" + batchSize);
        putCustomAttribute("BatchDuration", duration.getStringValue());
    }

    @Override
    public boolean shouldSend() {
        return true;
    }
}
