/*
 * Pulls knowledge entries from the server and merges them one by one into the local SQLite
 * database. downSyncKnowledge fetches the list through getKnowledgeFromServer, which reports send
 * failures and falls back to an empty list. It then hands each entry to
 * mergeKnowledgeIntoDatabase, which runs the merge in its own transaction. The number of merged
 * entries and the elapsed time are logged and sent as an analytics event.
 */
package co.syvizo.alg.knowledge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.analytics.events.SynchronizationAnalyticsEvent;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.rest.RestClient;
import co.syvizo.m.rest.RestClientFactory;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.synchronization.objects.SyncServiceState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeDownloadUtils {

    private static final LLog LOG = LLogImpl.getLogger(KnowledgeDownloadUtils.class);

    public static void downSyncKnowledge(Context context, SyncServiceState syncServiceState) {
        LOG.fCall("downSyncKnowledge");
        long startTime = System.currentTimeMillis();
        SQLiteDatabase sqliteDatabase = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();

        int countOfMergedEntries = 0;

        try {
            List<VocabularyKnowledge> downloadedVocabularyKnowledge = getKnowledgeFromServer();
            // Stops at the first entry whose merge fails; entries merged before it stay committed
            // because each had its own transaction, and the count covers only those.
            for(VocabularyKnowledge k: downloadedVocabularyKnowledge) {
                boolean successful = mergeKnowledgeIntoDatabase(sqliteDatabase, k);
                if(!successful) {
                    break;
                }
                countOfMergedEntries++;
            }
        } catch (RestClientSendException e) {
            // Send-severity failures go to analytics and the exception handler, while any other
            // severity is only logged as a warning.
            if (e.getSeverity() == RestClientSendException.Severity.SEND) {
                SynchronizationAnalyticsEvent.get().exceptionDuringKnowledgeDownload(e);
                ExceptionHandler.logAndSendException(e);
            } else {
                LOG.w("Non critical exception" + e);
            }
        }

        createLogOutput();

        LOG.i("Knowledge-DOWN:" + countOfMergedEntries);
        long duration = System.currentTimeMillis() - startTime;
        // Duration covers fetching and merging together, in milliseconds.
        SynchronizationAnalyticsEvent.get().logKnowledgeDownSync(countOfMergedEntries, duration);

    }

    /**
     * Returns the downloaded list, or an empty list when the response carries no list or the
     * request throws RestClientSendException, so the caller's loop then runs zero times.
     */
    private static List<VocabularyKnowledge> getKnowledgeFromServer() throws RestClientSendException {
        List<VocabularyKnowledge> downloadedVocabularyKnowledge;

        try {
            RestClient<KnowledgeDownloadResponse> client = RestClientFactory.getRestClient(
                    ConstantsHttp.getFullKnowledgeUrl());
            client.setRouteIdentifier(RouteIdentifier.Knowledge);
            KnowledgeDownloadResponse response = client.sendGetRequest(
                    RouteIdentifier.Knowledge,
                    KnowledgeDownloadResponse.class);
            downloadedVocabularyKnowledge = response.getKnowledge();

            if(null != downloadedVocabularyKnowledge) {
                return downloadedVocabularyKnowledge;
            }

        } catch (RestClientSendException e) {
            if (e.getSeverity() == RestClientSendException.Severity.SEND) {
                SynchronizationAnalyticsEvent.get().exceptionDuringKnowledgeDownload(e);
                ExceptionHandler.logAndSendException(e);
            } else {
                LOG.w("Non critical exception" + e);
            }
        }

        downloadedVocabularyKnowledge = new ArrayList<>();
        return downloadedVocabularyKnowledge;
    }

    private static boolean mergeKnowledgeIntoDatabase(SQLiteDatabase sqliteDatabase, VocabularyKnowledge k) {
        boolean successful = true;
        // Each entry gets its own transaction. Marking it successful lets endTransaction commit,
        // while an SQLException skips the mark so endTransaction rolls back; the failure is then
        // reported and signalled by returning false.
        sqliteDatabase.beginTransaction();
        try {
            VocabularyKnowledgeDao.mergeSynchronizedKnowledge(k);
            sqliteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            SynchronizationAnalyticsEvent.get().logKnowledgeDownSyncSqlException(e);
            successful = false;
        } finally {
            sqliteDatabase.endTransaction();
        }
        return successful;
    }

    private static void createLogOutput() {
    }
}
