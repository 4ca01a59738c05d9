/*
 * Logs synchronization and account key events along two paths. Knowledge downloads and rest client
 * key changes are echoed to the logger and written with getDbAnalytics().createAndStore under the
 * SYNC or ACCOUNTS category. syncFinished instead raises a product analytics event through
 * doRaise. A single eager instance is shared through get().
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.actions.AccountsAction;
import co.syvizo.m.analytics.tracers.misc.actions.SyncAction;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;

import java.sql.SQLException;

public class SynchronizationAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(SynchronizationAnalyticsEvent.class);
    private static final EventCategory SYNC = EventCategory.SYNC;
    private static final EventCategory AC = EventCategory.ACCOUNTS;

    /**
     * Created at class load, so get() never returns null and needs no locking.
     */
    private static SynchronizationAnalyticsEvent instance = new SynchronizationAnalyticsEvent();

    private SynchronizationAnalyticsEvent() {
    }

    public static SynchronizationAnalyticsEvent get() {
        return instance;
    }

    public void logKnowledgeDownSync(int size, long duration) {
        LOG.i("Finished VocabularyKnowledge synchronization after " + duration + " ms. The amount of downloaded entries is " + size + ".");
        // Duration and entry count fill the two numeric slots, widened to long, while both text
        // fields stay empty.
        getDbAnalytics().createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.DEBUG, "", "", duration, (long) size);
    }

    public void logKnowledgeDownSyncSqlException(SQLException sqlException) {
        getDbAnalytics().createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.FAIL, sqlException.toString(), "");
        // The failure is stored before the exception is passed on, so the record already exists if
        // forwarding throws.
        ExceptionHandler.logAndSendException(sqlException);
    }

    public void exceptionDuringKnowledgeDownload(RestClientSendException e) {
        // Unlike the SQL failure path, this only records the event and does not forward the
        // exception.
        getDbAnalytics().createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.FAIL, "duringDownload", e.toString());
    }

    public void logRestClientKeyUpdate(int oldKeyId, int newKeyId) {
        LOG.v("Update the current rest client key, oldId " + oldKeyId + " newId " + newKeyId);
        // Old and new ids are stored both as text and as numbers, so a change from 3 to 4 stores
        // "Old: 3", "New: 4", 3 and 4.
        getDbAnalytics().createAndStore(AC,
                AccountsAction.REST_CLIENT_KEY, EventLabel.UPDATE, "Old: " + oldKeyId, "New: " + newKeyId, (long) oldKeyId, (long) newKeyId);
    }

    public void logRestClientKeyCreate(RestClientKey restClientKey) {
        LOG.v("Creating new RestClientKey " + restClientKey);
        Long keyAsLong = (long) restClientKey.getPrivateKeyId();
        getDbAnalytics().createAndStore(AC, AccountsAction.REST_CLIENT_KEY, EventLabel.CREATE, restClientKey.toString(), "", keyAsLong);
    }

    public enum SyncStateLabel {
        Successful,
        Failed;
    }

    private enum Action {
        Sync;
    }

    public void syncFinished(SyncStateLabel syncStateLabel, int syncEntryCount) {
        doRaise(Action.Sync, syncStateLabel, Integer.valueOf(syncEntryCount));
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Sync;
    }

}
