/*
 * Static logging helpers for table synchronization, with no state of their own. partialOk,
 * singleTableSyncEnd and singleTableExecuteTrim log an error and return early on a null
 * descriptor. Otherwise each writes one line naming the table.
 */
package co.syvizo.modules.analytics.loggers;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.synchronization.objects.SyncTable;

import java.util.List;

public class SyncLogger {

    private final static LLog LOG = LLogImpl.getLogger(SyncLogger.class);


    /**
     * Only the table name reaches the log; neither the request list nor the duration appears in
     * the message.
     */
    public static void partialOk(List requestList, long duration, SyncTable<?> descriptor) {
        if(null == descriptor) {
            LOG.e("descriptor null, aborting log to prevent NPE");
            return;
        }

        LOG.v("response: RESPONSE_CODE_OK | executed markObjectsAsSynced() for " + descriptor.getTableName());
    }


    /**
     * Logs the table name and the response code; the duration is not included.
     */
    public static void singleTableSyncEnd(SyncTable<?> descriptor, int responseCode, long duration) {
        if(null == descriptor) {
            LOG.e("descriptor null, aborting log to prevent NPE");
            return;
        }

        LOG.i("synchronizeTable(" + descriptor.getTableName() + ") - FINISH: "  + responseCode);
    }

    public static void singleTableExecuteTrim(SyncTable<?> descriptor, long duration) {
        if(null == descriptor) {
            LOG.e("descriptor null, aborting log to prevent NPE");
            return;
        }

        // The trim duration is written as a raw number with no unit attached.
        LOG.v("descriptor.shouldTrim() took " + duration + " for " + descriptor.getTableName());
    }


    /**
     * Only the status code is written; the url, JSON body, duration and descriptor are not part of
     * the line.
     */
    public static void logUploadDuration(String url, String jsonString, long duration, int statusCode, SyncTable<?> descriptor) {
        LOG.i("POST-Execute: SYNC | RESPONSE: " + statusCode);
    }

}
