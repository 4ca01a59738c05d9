/*
 * Outcome of one upsync test for a SyncTable. Three factories build it: with a SyncJob, with no
 * data, or with an exception. Only the exception case reports failure.
 */
package co.syvizo.test.core;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.synchronization.SyncJob;
import co.syvizo.m.synchronization.objects.SyncTable;

public class SyncTestUpsyncResult {

    private static final LLog LOG = LLogImpl.getLogger(SyncTestUpsyncResult.class);
    private final SyncTable syncTable;
    private final SyncJob syncJob;
    private final Exception exception;

    private SyncTestUpsyncResult(SyncTable syncTable, SyncJob syncCountResult) {
        this.syncTable = syncTable;
        this.syncJob = syncCountResult;
        this.exception = null;
    }

    private SyncTestUpsyncResult(SyncTable syncTable) {
        this.syncTable = syncTable;
        this.syncJob = null;
        this.exception = null;
    }

    /**
     * Keeps the table alongside the exception, with syncJob left null.
     */
    public static SyncTestUpsyncResult forException(SyncTable syncTable, Exception exception) {
        return new SyncTestUpsyncResult(syncTable, exception);
    }

    private SyncTestUpsyncResult(SyncTable syncTable, Exception exception) {
        this.exception = exception;
        this.syncTable = syncTable;
        this.syncJob = null;
    }

    /**
     * Returns false only when an exception was supplied, logging it as a warning; noData and
     * forDescriptor results both count as successful.
     */
    public boolean wasSuccessful() {

        if (exception != null) {
            LOG.w("wasSuccessful() == false, due to " + exception);
            return false;
        }

        return true;
    }

    /**
     * Leaves both job and exception null, so wasSuccessful returns true.
     */
    public static SyncTestUpsyncResult noData(SyncTable table) {
        return new SyncTestUpsyncResult(table);
    }

    public static SyncTestUpsyncResult forDescriptor(SyncTable table, SyncJob syncCountResult) {
        return new SyncTestUpsyncResult(table, syncCountResult);
    }


}
