/*
 * Singleton that records knowledge-sync outcomes as SYNC-category analytics events with the
 * KNOWLEDGE action. Download failures and SQL errors are stored as FAIL and a finished download as
 * DEBUG. The SQL path also logs and sends the exception.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.sync.events.SyncEventAction;

import java.sql.SQLException;

public class KnowledgeSyncEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(KnowledgeSyncEvent.class, true);
    private static final EventCategory SYNC = EventCategory.SYNC;
    /**
     * Created eagerly when the class loads; the private constructor leaves get() as the only way
     * to reach it.
     */
    private static KnowledgeSyncEvent instance = new KnowledgeSyncEvent();

    private KnowledgeSyncEvent() {
    }

    public static KnowledgeSyncEvent get() {
        return instance;
    }

    public void exceptionDuringKnowledgeDownload(RestClientSendException exception) {
        // The fixed string "duringDownload" and the exception's toString() fill the two text
        // slots.
        getDbAnalytics().createAndStore(SYNC, SyncEventAction.KNOWLEDGE, EventLabel.FAIL, "duringDownload", exception.toString());
    }

    public void logKnowledgeDownSync(int syncedEntries, long timeForDownload) {
        LOG.i("Finished VocabularyKnowledge synchronization after " + timeForDownload + " ms. The amount of downloaded entries is " + syncedEntries + ".");

        // Both text slots are empty; the download time in ms and the entry count go in as two
        // numbers, with the count widened to long.
        getDbAnalytics().createAndStore(SYNC, SyncEventAction.KNOWLEDGE, EventLabel.DEBUG, "", "",
                timeForDownload, (long) syncedEntries);
    }

    @SuppressWarnings("unused")
    public void logKnowledgeDownSyncSqlException(SQLException e) {
        getDbAnalytics().createAndStore(SYNC, SyncEventAction.KNOWLEDGE, EventLabel.FAIL, e.toString(), "");
        ExceptionHandler.logAndSendException(e);
    }

}
