/*
 * Records the results of the knowledge down-sync under the SYNC category: a success with size and
 * duration, a SQL failure that is also reported through ExceptionHandler, and a download failure
 * that is only stored.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.SyncAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;

import java.sql.SQLException;

public class SyncEvent extends AnalyticsEventBase {

    // Instance part
    private static final LLog LOG = LLogImpl.getLogger(SyncEvent.class);

    private static final EventCategory SYNC = EventCategory.SYNC;
    private static SyncEvent instance = new SyncEvent();

    public static SyncEvent get() {
        return instance;
    }

    private SyncEvent() {}


    // Methods
    public void logKnowledgeDownSync(int size, long duration) {
        LOG.i("Finished VocabularyKnowledge synchronization after " + duration + " ms. The amount of downloaded entries is " + size + ".");
        // Empty strings fill the two text slots so duration and size land in the numeric ones; 120
        // entries in 850 ms stores 850 and 120, with size widened to Long.
        getDbAnalytics().createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.DEBUG, "", "", duration, Long.valueOf(size));
    }

    public void logKnowledgeDownSyncSqlException(SQLException e) {
        // The event is stored before the exception is reported, with an empty second text slot.
        getDbAnalytics().createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.FAIL, e.toString(), "");
        ExceptionHandler.logAndSendException(e);
    }

    public void exceptionDuringKnowledgeDownload(RestClientSendException exception) {
        getDbAnalytics().createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.FAIL, "duringDownload", exception.toString());
    }
}
