/*
 * Downloads the user's vocabulary knowledge entries as JSON and upserts them into the local
 * database in one transaction. syncKnowledge builds a GET client, executes it with a response
 * handler and returns the handler's integer result. That result is a VocabularyController status
 * code for a handled response or the HTTP code for an error response; -1 is passed as the
 * handler's default. After a successful write, the number of downloaded entries is stored in
 * preferences.
 */
package co.syvizo.controller;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import co.syvizo.UYBApplication;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.AbstractResponseHandler;
import co.syvizo.network.RestClient;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyKnowledgeDownloader {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDownloader.class);

    public int syncKnowledge(){
        RestClient client = getRestClient("knowledge");
        LOG.d("client url: " + client.getUrl());
        // The writable database is handed to the handler, which opens its own transaction on it.
        SQLiteDatabase sqliteDatabase = UYBApplication.get().getDatabaseHelper().getWritableDatabase();
        VocabularySyncResponseHandler responseHandler = new VocabularySyncResponseHandler(sqliteDatabase, -1);
        final int executionResult = executeRestRequest(client, responseHandler);
        return executionResult;
    }

    private int executeRestRequest(RestClient client,
                                   VocabularySyncResponseHandler responseHandler) throws SQLiteException {
        client.execute(RestClient.REQUEST_METHOD.GET, responseHandler);
        return responseHandler.getResult();
    }

    private RestClient getRestClient(String key) {
        return RestClient.getRestClientForUrl(getUrl(key), false);
    }

    private String getUrl(String key) {
        return "api-host.example/api/vocabulary/" + key;
    }

    private static class VocabularySyncResponseHandler extends AbstractResponseHandler<Integer> {

        private List<VocabularyKnowledge> vocabularyKnowledges;
        private SQLiteDatabase sqliteDatabase;

        public VocabularySyncResponseHandler(SQLiteDatabase sqliteDatabase, Integer defaultResult) {
            super(defaultResult);
            this.sqliteDatabase = sqliteDatabase;
        }

        private void initializeDataStructures(InputStream response) throws IOException {

            try {
                ObjectMapper mapper = new ObjectMapper();
                TypeFactory t = TypeFactory.defaultInstance();
                // Parses the whole stream into a list of VocabularyKnowledge objects. Jackson's
                // JsonMappingException is an IOException subtype caught here first, so a body that
                // does not map yields an empty list rather than an IO error.
                vocabularyKnowledges= mapper.readValue(response,
                        t.constructCollectionType(List.class, VocabularyKnowledge.class));
                LOG.d(vocabularyKnowledges == null ? "knowledges was null!" : "fetched knowledges: " + vocabularyKnowledges.size());

            } catch (JsonMappingException e) {
                vocabularyKnowledges = new ArrayList<VocabularyKnowledge>();
                LOG.d("Error Parsing knowledge inputstream!");
            }
        }

        @Override
        protected Integer handleError(int responseCode, InputStream response, RestClient client,
                                      RestClient.REQUEST_METHOD method) {
            handleHttpResponseError(responseCode, response, client, method);
            InputStreamUtils.closeStream(response);
            // The HTTP status code itself becomes the sync result, e.g. 500 for a server error.
            return responseCode;
        }

        @Override
        public Integer handleResponse(InputStream response) {
            try{
                // The stream is closed in finally, both after parsing and after an IO failure.
                initializeDataStructures(response); // populate the data-structures with network data
            }catch (IOException e){
                ExceptionHandler.logAndSendException(e);
                return VocabularyController.ERROR_IO_EXCEPTION;
            }finally {
                InputStreamUtils.closeStream(response);
            }

            final long startTime = System.currentTimeMillis();
            // All upserts share one transaction, so either every entry is stored or, on
            // SQLException, none are.
            sqliteDatabase.beginTransaction(); // start transaction
            int transactionStatus = VocabularyController.RESULT_SUCCESSFUL;
            try {
                LOG.i("Syncing table vocabulary_knowledge...");
                upsertDataInVocabularyKnowledgeTable();
                sqliteDatabase.setTransactionSuccessful(); // was successful, mark!
            } catch (SQLException e) {
                transactionStatus = VocabularyController.ERROR_SQL_EXCEPTION;
                ExceptionHandler.logAndSendException(e);
                // The finally block still runs endTransaction before this return, rolling the
                // whole batch back, and the preference is not updated.
                return transactionStatus;
            } finally {
                sqliteDatabase.endTransaction(); // rolls back unless marked successful
            }
            final long endTime = System.currentTimeMillis();
            LOG.i("Finished VocabularyKnowledge synchronization after "
                    + (endTime - startTime) + " ms. The amount of downloaded entries is "
                    + this.vocabularyKnowledges.size() + ".");

            // With 120 parsed entries, 120 is stored as the pre-active word count; when a mapping
            // error left the list empty, 0 is stored.
            int amountOfWords = vocabularyKnowledges.size();
            UYBPreference.setPreferenceInt(APP_PREFERENCE.WORD_BUNDLE_PRE_ACTIVE_WORDS,
                    amountOfWords);

            return transactionStatus;
        }

        private void upsertDataInVocabularyKnowledgeTable() throws SQLException {
            for (VocabularyKnowledge vocabularyKnowledge : this.vocabularyKnowledges){
                // Each entry is inserted or updated on its own; a SQLException on any entry aborts
                // the loop.
                VocabularyKnowledgeDao.upsertSynchronizedKnowledge(vocabularyKnowledge);
            }
        }
    }
}
