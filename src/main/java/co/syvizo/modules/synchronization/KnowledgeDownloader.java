/*
 * Pulls vocabulary knowledge from the server and writes it into the local database inside one
 * SQLite transaction. The download and every per-record upsert run while the transaction is open,
 * and it commits only if no upsert threw. SQL and IO failures are traced and turned into result
 * codes, while an InvalidCertificateException propagates to the caller.
 */
package co.syvizo.modules.synchronization;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.tracers.SyncTracer;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import co.syvizo.m.alg.knowledge.KnowledgeDownloadResponse;
import co.syvizo.m.application.log.LLogImpl;

public class  KnowledgeDownloader
{
    private static final LLog LOG = LLogImpl.getLogger(KnowledgeDownloader.class);

    /**
     * downSyncKnowledge returns these codes instead of throwing on SQL and IO failures.
     */
    public static final int RESULT_SUCCESSFUL = 20;
    public static final int ERROR_SQL_EXCEPTION = 32;
    public static final int ERROR_IO_EXCEPTION = 35;


    public static int downSyncKnowledge() throws InvalidCertificateException
    {
        long startTime = System.currentTimeMillis();
        SQLiteDatabase sqliteDatabase = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
        List<VocabularyKnowledge> vocabularyKnowledges = null;
        // The transaction opens before the network call, so it spans both the download and the
        // upserts.
        sqliteDatabase.beginTransaction();
        try
        {
            String fullKnowledgeUrl = ConstantsHttp.getFullKnowledgeUrl();
            RestClient<KnowledgeDownloadResponse> client = RestClientFactory.getRestClient(fullKnowledgeUrl);
            KnowledgeDownloadResponse response = client.sendGetRequest(KnowledgeDownloadResponse.class);
            // A reply without a knowledge list commits an empty transaction, still returns
            // success, and hands a null list to the tracer.
            if (response.getKnowledge() != null)
            {
                vocabularyKnowledges = response.getKnowledge();
                for (VocabularyKnowledge k : vocabularyKnowledges)
                {
                    VocabularyKnowledgeDao.upsertSynchronizedKnowledge(k);
                }
                LOG.i("Knowledge-DOWN:" + vocabularyKnowledges.size());
            }

            // Without this mark, endTransaction below rolls back every upsert.
            sqliteDatabase.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            SyncTracer.logKnowledgeDownSyncSqlException(e);
            return ERROR_SQL_EXCEPTION;
        }
        catch (IOException e)
        {
            SyncTracer.exceptionDuringKnowledgeDownload(e);
            ExceptionHandler.logAndSendException(e);
            return ERROR_IO_EXCEPTION;
        }
        finally
        {
            // Runs on every exit, including the early returns and a propagating exception, so the
            // transaction is always closed.
            sqliteDatabase.endTransaction();
        }

        long duration = System.currentTimeMillis() - startTime;
        SyncTracer.logKnowledgeDownSync(vocabularyKnowledges, duration);
        return RESULT_SUCCESSFUL;
    }
}
