/*
 * Records synchronisation and REST client key analytics through static methods that store events
 * with AnalyticsDao.createAndStore, some also writing to the log or ExceptionHandler. Sync events
 * use the SYNC category and key events the ACCOUNTS category. exceptionDuringSync branches on the
 * exception type, so IOExceptions only reach the log while other exceptions are also reported and
 * stored. No state is shared between calls.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.AccountsAction;
import co.syvizo.m.analytics.tracers.misc.actions.SyncAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.synchronization.objects.SyncTable;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class SyncTracer
{
    private static final LLog LOG = LLogImpl.getLogger(SyncTracer.class);
    private static final EventCategory SYNC = EventCategory.SYNC;
    private static final EventCategory accountsCategory = EventCategory.ACCOUNTS;

    public static void finishSyncTables(int amount, long uiStartTime, long endTime)
    {
        LOG.v("Finished table sync");
        // Elapsed time in the same unit as the two timestamps; e.g. start 1000 and end 4500 give
        // 3500.
        long duration = endTime - uiStartTime;
        // Both detail strings are null. The duration, both timestamps and the table amount,
        // widened to long, are stored as numeric values.
        AnalyticsDao.createAndStore(SYNC, SyncAction.ALL_TABLES, EventLabel.FINISH, null, null, duration, uiStartTime, endTime, (long) amount);
    }

    public static void logKnowledgeDownSync(List<VocabularyKnowledge> downloadedKnowledges, long duration)
    {
        // Defaults to 0, so a null list still produces an event with zero entries instead of being
        // skipped.
        Long sizeOfEntities = 0L;

        if (downloadedKnowledges != null)
        {
            sizeOfEntities = (long) downloadedKnowledges.size();
            LOG.i("Finished VocabularyKnowledge synchronization after " + duration + " ms. The amount of downloaded entries is " + downloadedKnowledges.size() + ".");
        }

        AnalyticsDao.createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.DEBUG, "", "", duration, sizeOfEntities);


    }

    public static void exceptionDuringSync(Exception exception, SyncTable<?> table, int amount, long duration)
    {
        // IOExceptions are only logged on one line and produce no analytics event; any other
        // exception is logged, sent and stored with the table name, so table must not be null on
        // that branch.
        if (exception instanceof IOException)
        {
            ExceptionHandler.logExceptionInSingleLine(exception);
        }
        else
        {
            ExceptionHandler.logAndSendException(exception);
            AnalyticsDao.createAndStore(SYNC, SyncAction.TABLE, EventLabel.EXCEPTION, table.getTableName(), "", duration, (long) amount);
        }
    }

    public static void logKnowledgeDownSyncSqlException(SQLException e)
    {
        // The exception's string form becomes the detail. This shares the FAIL label with the
        // download failure below, which is told apart by its fixed "duringDownload" detail.
        AnalyticsDao.createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.FAIL, e.toString(), "");
        ExceptionHandler.logAndSendException(e);
    }

    public static void exceptionDuringKnowledgeDownload(IOException e)
    {
        AnalyticsDao.createAndStore(SYNC, SyncAction.KNOWLEDGE, EventLabel.FAIL, "duringDownload", e.toString());
    }

    public static void logRestClientKeyUpdate(int oldKeyId, int newKeyId)
    {
        LOG.v("Update the current rest client key, oldId " + oldKeyId + " newId " + newKeyId);
        // Each id is stored twice, as labelled text and as a numeric value, so events can be read
        // or aggregated.
        AnalyticsDao.createAndStore(accountsCategory, AccountsAction.REST_CLIENT_KEY, EventLabel.UPDATE, "Old: " + oldKeyId, "New: " + newKeyId, (long) oldKeyId, (long) newKeyId);
    }

    public static void logRestClientKeyCreate(RestClientKey restClientKey)
    {
        LOG.v("Creating new RestClientKey " + restClientKey);
        // The private key id is widened to long for the numeric field; restClientKey must not be
        // null.
        Long keyAsLong = (long) restClientKey.getPrivateKeyId();
        AnalyticsDao.createAndStore(accountsCategory, AccountsAction.REST_CLIENT_KEY, EventLabel.CREATE, restClientKey.toString(), "", keyAsLong);
    }
}
