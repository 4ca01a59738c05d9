package co.syvizo.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularySectionDao;
import co.syvizo.database.dao.VocabularySectionEtagDao;
import co.syvizo.database.dao.VocabularySectionSelectionDao;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.database.model.VocabularySectionSelection;
import co.syvizo.m.getpacks.exceptions.DatabaseDeletionFailedException;
import co.syvizo.exceptions.DatabaseIntegrityException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.InvalidDownloadUrlException;
import co.syvizo.exceptions.NoDownloadUrlException;
import co.syvizo.network.HttpUtility;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PuzzleRoundQueue;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyController extends AbstractController {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyController.class);

    /**
     * Error codes returned by the int methods of this class; callers compare against these and the
     * RESULT_ values below rather than using exceptions.
     */
    public static final int ERROR_SQL_EXCEPTION = 32;
    public static final int ERROR_SQLITE_EXCEPTION = 33;
    public static final int ERROR_IO_EXCEPTION = 35;
    public static final int ERROR_FILE_NOT_FOUND_EXCEPTION = 36;
    public static final int ERROR_DB_DELETION_FAILED = 37;
    public static final int ERROR_ILLEGAL_STATE_EXCEPTION = 38;
    public static final int ERROR_DATABASE_CORRUPTION = 39;
    public static final int ERROR_NO_DOWNLOAD_URL_EXCEPTION = 40;
    public static final int ERROR_INVALID_DOWNLOAD_URL_EXCEPTION = 41;
    public static final int ERROR_SQL_READ_EXCEPTION = 42;
    public static final int ERROR_SOCKET_TIMEOUT_EXCEPTION = 43;
    public static final int ERROR_DATABASE_INTEGRITY = 131;
    public static final int ERROR_DEFAULT = 31;

    /**
     * RESULT_ALREADY_DOWNLOADED counts as a success everywhere a result is checked, except for the
     * steps after the download inside addSection(String), which it skips.
     */
    public static final int RESULT_SUCCESSFUL = 20;
    public static final int RESULT_ALREADY_DOWNLOADED = 21;
    public static final int RESULT_CANCELLED = -1;

    /**
     * "main" is SQLite's schema name for the connection's primary database, so INSERT statements
     * can address it next to the attached remote schema.
     */
    private static final String LOCAL_DB = "main";
    private static final String TEMP_DB_FILE_NAME = "tempuyb";

    /**
     * Resolved once when the class loads, so the application object must already be initialized by
     * then.
     */
    private static File currentDb = UYBApplication.get().getDatabasePath("uyb");
    /**
     * Every download reuses this single path, so each new download overwrites the previous temp
     * file.
     */
    private static File tempDb = new File(currentDb.getParentFile().getAbsolutePath() + "/" + TEMP_DB_FILE_NAME);

    /**
     * Set only by updateDatabase; addOrRemoveSections reads it to detect cancellation, so that
     * method must run inside this task.
     */
    private ThreadCallbackTask<Integer> threadTask;
    /**
     * Written by downloadDatabaseFileWithURL after a full download and read by addSection(String)
     * to store the ETag for the URL once the tables are merged.
     */
    private String downloadedEtag;

    public VocabularyController(Context context) {
        super(context);
    }

    /**
     * Processes sections one by one and returns the result of the last one, or the first failure.
     * An empty list returns RESULT_SUCCESSFUL.
     */
    private int addOrRemoveSections(List<Integer> sectionIds, boolean add) {
        int result = RESULT_SUCCESSFUL;
        if (!sectionIds.isEmpty()) {
            List<Integer> idsOfFinishedSections = new ArrayList<>();
            Iterator<Integer> iterator = sectionIds.iterator();
            while (iterator.hasNext()) {
                Integer sectionId = iterator.next();
                // Cancellation is checked before each section, so the section in progress always
                // finishes. After an add is cancelled, the sections already added are deleted
                // again; after a remove is cancelled, the removed sections stay removed.
                if (threadTask.isInterrupted()) {
                    if (add) {
                        // roll back the sections that were already added
                        iterator = idsOfFinishedSections.iterator();
                        while (iterator.hasNext()) {
                            Integer finishedSectionId = iterator.next();
                            try {
                                DaoManager.removeSectionFromOtherTables(finishedSectionId);
                            } catch (SQLException e) {
                                ExceptionHandler.logAndSendException(e);
                                return ERROR_SQL_EXCEPTION;
                            }
                        }
                        return RESULT_CANCELLED;
                    } else {
                        return RESULT_CANCELLED;
                    }
                }
                if (add) {
                    result = addSection(sectionId);
                } else {
                    result = removeSection(sectionId);
                }
                // ALREADY_DOWNLOADED also counts as finished, so a cancellation later in the list
                // removes unchanged sections too.
                if (result == RESULT_SUCCESSFUL || result == RESULT_ALREADY_DOWNLOADED) {
                    idsOfFinishedSections.add(sectionId);
                    // When removing, each section is deselected as soon as its rows are gone, so a
                    // later failure leaves selections matching the data already deleted.
                    if (!add) {
                        try {
                            VocabularySectionSelectionDao.updateSectionSelection(sectionId, false);
                        } catch (SQLException e) {
                            ExceptionHandler.logAndSendException(e);
                            return ERROR_SQL_EXCEPTION;
                        }
                    }

                } else {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Looks up the section's download URL; an empty URL is reported as
     * ERROR_NO_DOWNLOAD_URL_EXCEPTION without contacting the network.
     */
    private int addSection(int sectionId) {
        VocabularySection section = VocabularySectionDao.findSectionById(sectionId);
        int result;
        String sectionUrl = section.getDownloadURL();
        if (sectionUrl.isEmpty()) {
            NoDownloadUrlException e = new NoDownloadUrlException(sectionId);
            ExceptionHandler.logAndSendException(e);
            result = ERROR_NO_DOWNLOAD_URL_EXCEPTION;
        } else {
            result = addSection(sectionUrl);
        }
        return result;
    }

    /**
     * Chains download, table transfer, ETag storage and knowledge setup, stopping at the first
     * result that is not RESULT_SUCCESSFUL. If the download reports ALREADY_DOWNLOADED, that code
     * is returned and nothing is transferred.
     */
    public int addSection(String url) {
        final SQLiteDatabase db = UYBApplication.get().getDatabaseHelper().getWritableDatabase();
        int result = downloadDatabaseFileWithURL(url);
        if (result != RESULT_SUCCESSFUL) {
            LOG.w("download Database File with URL ended with result: " + result);
        } else {
            result = transferTables(db, url);
            if (result != RESULT_SUCCESSFUL) {
                LOG.e("transfer tables ended with result: " + result);
            } else {
                try {
                    // The ETag is stored only after the tables were merged, so a failed transfer
                    // leaves the old ETag and the next attempt downloads again. A failure here is
                    // only logged and does not change the result.
                    VocabularySectionEtagDao.setEtagForDownloadUrl(url, downloadedEtag);
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }
                // Creates knowledge rows for every item that lacks one, including items merged
                // just now.
                result = initializeVocabularyKnowledge(db);
                if (result != RESULT_SUCCESSFUL) {
                    LOG.e("initialize Vocabulary Knowledge ended with result: " + result);
                }
            }
        }
        return result;
    }

    /**
     * Adds each id in order, deleting the added sections again if the task is cancelled midway.
     */
    private int addSections(List<Integer> addedSectionIds) {
        return addOrRemoveSections(addedSectionIds, true);
    }

    /**
     * Builds an INSERT OR REPLACE ... SELECT that copies a table from remoteDb into localDb. Slots
     * 0 and 1 get the timestamp as a literal and slot 2 selects _ID, which SQLite matches to the
     * _id column because column names ignore case. Later slots select the column of the same name.
     * For item information this gives INSERT OR REPLACE INTO main.vocabulary_iteminformation
     * (createdAt_device, updatedAt_device, _id, itemId, type, content) SELECT t, t, _ID, itemId,
     * type, content FROM remoteDb.vocabulary_iteminformation.
     */
    private String buildInsertStatement(String tableName, String columnNames[], String localDb, String remoteDb,
                                        long currentTime) {
        StringBuilder statementBuilder = new StringBuilder();
        StringBuilder keysBuilder = new StringBuilder();
        StringBuilder valuesBuilder = new StringBuilder();
        statementBuilder.append("INSERT OR REPLACE INTO ")
                .append(localDb)
                .append(".")
                .append(tableName)
                .append(" ");
        keysBuilder.append("(");
        int index = 0;
        boolean first = true;
        for (String s : columnNames) {
            // The first empty slot ends the column list, which is why unused slots must hold ""
            // rather than leftover names.
            if (s.equals("")) {
                break;
            }

            if (first) {
                first = false;
            } else {
                keysBuilder.append(", ");
                valuesBuilder.append(", ");
            }
            keysBuilder.append(s);
            switch (index) {
                case 0:
                case 1:
                    valuesBuilder.append(currentTime);
                    break;
                case 2:
                    valuesBuilder.append("_ID");
                    break;
                default:
                    valuesBuilder.append(s);
                    break;
            }
            index++;
        }
        keysBuilder.append(")");
        statementBuilder.append(keysBuilder.toString());
        statementBuilder.append(" SELECT ");
        statementBuilder.append(valuesBuilder.toString());
        statementBuilder.append(" FROM ")
                .append(remoteDb)
                .append(".")
                .append(tableName);
        return statementBuilder.toString();
    }

    /**
     * Only signals the task; addOrRemoveSections notices it before the next section. Returns false
     * when no task was ever created.
     */
    public boolean cancelSynchronization() {
        boolean result = false;
        if (threadTask != null) {
            threadTask.interrupt();
            result = threadTask.isInterrupted();
        }
        return result;
    }

    private int checkIfDatabaseIsCorrupt(String path) {
        int result = ERROR_DATABASE_CORRUPTION;
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            return result;
        }

        try {
            // The cursor and connection are closed in finally, so the file is no longer open when
            // transferTables later attaches or deletes it.
            cursor = QueryExecutor.executeReadingStatement("PRAGMA quick_check", db);
            cursor.moveToFirst();
            String resultString = cursor.getString(0);
            boolean isOk = "ok".equalsIgnoreCase(resultString);
            result = isOk ? RESULT_SUCCESSFUL : ERROR_DATABASE_CORRUPTION;
        } catch (SQLiteException e) {
            ExceptionHandler.logAndSendException(e);
            result = ERROR_DATABASE_CORRUPTION;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Runs seven orphan checks against the attached schema named remoteDb. They look for items
     * without section links, items without options, sections without items, and links, information
     * or options that point to missing rows. The first query with a count above zero is reported
     * and ends the check, so the database must already be attached under that name.
     */
    private int checkIntegrityOfDownloadedData(String remoteDb, String url) {
        String[] integrityStatements = {
                "SELECT COUNT(*) FROM " + remoteDb
                        + ".vocabulary_items WHERE _id NOT IN (SELECT itemId FROM " + remoteDb + ".vocabulary_sectionitems)",
                "SELECT COUNT(*) FROM " + remoteDb
                        + ".vocabulary_sectionitems WHERE itemId NOT IN (SELECT _id FROM " + remoteDb + ".vocabulary_items)",
                "SELECT COUNT(*) FROM " + remoteDb
                        + ".vocabulary_iteminformation WHERE itemId NOT IN (SELECT _id FROM " + remoteDb + ".vocabulary_items)",
                "SELECT COUNT(*) FROM " + remoteDb
                        + ".vocabulary_items WHERE _id NOT IN (SELECT forItemId FROM " + remoteDb + ".vocabulary_options)",
                "SELECT COUNT(*) FROM " + remoteDb
                        + ".vocabulary_options WHERE forItemId NOT IN (SELECT _id FROM " + remoteDb + ".vocabulary_items)",
                "SELECT COUNT(*) FROM " + remoteDb
                        + ".vocabulary_sections WHERE _id NOT IN (SELECT sectionId FROM " + remoteDb + ".vocabulary_sectionitems)",
                "SELECT COUNT(*) FROM " + remoteDb
                        + ".vocabulary_sectionitems WHERE sectionId NOT IN (SELECT _id FROM " + remoteDb + ".vocabulary_sections)"
        };
        Cursor c = null;
        // One cursor variable serves every query and is closed in finally after each iteration,
        // including the one that returns early.
        for (String statement : integrityStatements) {
            try {
                c = QueryExecutor.executeReadingStatement(statement);
                c.moveToFirst();
                int count = c.getInt(0);
                if (count > 0) {
                    DatabaseIntegrityException e = new DatabaseIntegrityException(url,
                            statement, count);
                    ExceptionHandler.logAndSendException(e);
                    return ERROR_DATABASE_INTEGRITY;
                }
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
                return ERROR_SQL_EXCEPTION;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return RESULT_SUCCESSFUL;
    }

    /**
     * Runs downloadVocabularySections on an AsyncTask worker thread, so callers learn the outcome
     * only through the DOWNLOAD_COURSE_URL events that method fires.
     */
    public void downloadVocabularySectionsAsync(String... params) {
        DownloadVocabularySectionsTask task = new DownloadVocabularySectionsTask();
        task.execute(params);
    }

    /******************************** private classes *********************************************/

    private class DownloadVocabularySectionsTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            LOG.d("start DownloadVocabularySectionsTask");
        }
        @Override
        protected Integer doInBackground(String... params) {
            return downloadVocabularySections(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            LOG.d("finish DownloadVocabularySectionsTask");
        }
    }

    /**
     * Applies the target selection state of each changed section, which updateDatabase has already
     * flipped, with the lockscreen flagged as syncing. Every exit path clears that flag through
     * reactivateLockscreen.
     */
    private int downloadAndUpdateVocabulary(List<VocabularySectionSelection> changedSectionSelections) {
        prepareLockscreen();
        long activeSectionCount;
        try {
            activeSectionCount = VocabularySectionSelectionDao.countSelectedSections();
        } catch (SQLException e) {
            // -1 makes the remove-everything branch below impossible, so a failed count falls back
            // to adding and removing sections one by one.
            activeSectionCount = -1;
            ExceptionHandler.logAndSendException(e);
        }
        List<Integer> addedSections = new ArrayList<>();
        List<Integer> removedSections = new ArrayList<>();
        int result = RESULT_SUCCESSFUL;

        for (VocabularySectionSelection selection : changedSectionSelections) {
            boolean selected = selection.isSelected();
            int sectionId = selection.getSectionId();
            if (selected) {
                addedSections.add(sectionId);
            } else {
                removedSections.add(sectionId);
            }
        }
        long startTime = System.currentTimeMillis();
        // If at least as many sections are deselected as are active, all section data is wiped in
        // one call instead of deleting each one. With 3 active sections and 3 removed, 3 >= 3
        // wipes everything; with 4 active and 3 removed, sections are removed one by one.
        if (activeSectionCount > 0 && removedSections.size() >= activeSectionCount) {
            try {
                DaoManager.removeAllSectionsFromOtherTables();
                VocabularySectionSelectionDao.updateSectionSelections(removedSections, false);
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
                reactivateLockscreen();
                return ERROR_SQL_EXCEPTION;
            }
            if (addedSections.size() > 0) {
                result = addSections(addedSections);
                if (result != RESULT_SUCCESSFUL && result != RESULT_ALREADY_DOWNLOADED) {
                    LOG.w("addSections returned: " + result);
                    reactivateLockscreen();
                    return result;
                }
            }
        } else {
            // Additions run before removals, so an added section is downloaded before any removal
            // starts.
            if (addedSections.size() > 0) {
                result = addSections(addedSections);
                if (result != RESULT_SUCCESSFUL && result != RESULT_ALREADY_DOWNLOADED) {
                    reactivateLockscreen();
                    return result;
                }
            }
            if (removedSections.size() > 0) {
                result = removeSections(removedSections);
                if (result != RESULT_SUCCESSFUL) {
                    reactivateLockscreen();
                    return result;
                }
            }
        }
        try {
            // Added sections are marked selected only after their data has been merged; removed
            // ones were deselected earlier.
            VocabularySectionSelectionDao.updateSectionSelections(addedSections, true);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            reactivateLockscreen();
            return ERROR_SQL_EXCEPTION;
        }
        long endTime = System.currentTimeMillis();
        LOG.d("Finished synchronization for all selected sections in " + (endTime - startTime) + " ms.");

        // Refreshes the active-word count and item selections so they include the merged or
        // removed items.
        initWords();

        reactivateLockscreen();
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.FIRST_VOCABULARY_SYNC, false);
        LOG.i("All synchronization and update operations have been successful.");
        return RESULT_SUCCESSFUL;
    }

    /**
     * Marks a vocabulary sync as running, lets the application refresh the lockscreen state and
     * empties the vocabulary puzzle queue. reactivateLockscreen undoes the first two steps.
     */
    public void prepareLockscreen() {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.VOCABULARY_SYNC_ONGOING, true);
        UYBApplication.get().updateLockscreenActiveStatus();
        PuzzleRoundQueue.resetQueue(PuzzleTypeVocabulary.getInstance());
    }

    public void reactivateLockscreen() {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.VOCABULARY_SYNC_ONGOING, false);
        UYBApplication.get().updateLockscreenActiveStatus();
    }

    /**
     * With at least one item stored, records the active-word count and creates selection rows for
     * items that have none. On failure it returns early, leaving VOCABULARY_DATA_EXISTENT
     * unchanged.
     */
    public int initWords() {
        int result = RESULT_SUCCESSFUL;
        boolean vocabularyDataInDatabase;
        if (VocabularyItemDao.count() > 0) {
            vocabularyDataInDatabase = true;
            int activeWordCount = VocabularyItemDao.getActiveItemForSync();
            LOG.d("New amount of active words: " + activeWordCount);
            UYBPreference.setPreferenceInt(APP_PREFERENCE.VOCABULARY_ACTIVE_WORDS, activeWordCount);
            try {
                List<VocabularyItem> addedItems = VocabularyItemDao.findItemsNotInVocabularyItemSelection();
                long startItemSelectionInsert = System.currentTimeMillis();
                VocabularyItemSelectionDao.createItemSelectionEntries(addedItems);
                long endItemSelectionInsert = System.currentTimeMillis();
                LOG.d("Finished creating ItemSelections after "
                        + (endItemSelectionInsert - startItemSelectionInsert) + " ms.");
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
                return ERROR_SQL_EXCEPTION;
            } catch (RuntimeException e) {
                ExceptionHandler.logAndSendException(e);
                return ERROR_SQL_EXCEPTION;
            }
        } else {
            vocabularyDataInDatabase = false;
        }
        // False only when the item table is empty.
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.VOCABULARY_DATA_EXISTENT, vocabularyDataInDatabase);
        return result;
    }

    /**
     * @return the Result of the download
     */
    private int downloadDatabaseFileWithURL(String sectionUrl) {
        // Downloads the section database into the temp file unless the server reports it
        // unchanged. The exception types below are caught from the most specific to IOException;
        // FileNotFoundException, MalformedURLException and SocketTimeoutException all extend
        // IOException and would otherwise never reach their own codes.
        int result = RESULT_SUCCESSFUL;
        long startTime = System.currentTimeMillis();
        LOG.i("Starting database download for section " + sectionUrl);
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            String etag = VocabularySectionEtagDao.getEtagFromDownloadUrl(sectionUrl);
            // The placeholder exists only for the log line; the actual stored value is sent with
            // the request.
            String localEtag = etag.isEmpty() ? "[isEmpty!]" : etag;
            LOG.d("localEtag: " + localEtag);
            connection = HttpUtility.openUrlConnectionWithEtag(sectionUrl, etag);
            int responseCode = connection.getResponseCode();
            // A 304 answer means the stored ETag still matches, so the temp file is left
            // untouched.
            if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                result = RESULT_ALREADY_DOWNLOADED;
            } else {
                String remoteEtag = connection.getHeaderField("ETag");
                LOG.d("remoteEtag: " + remoteEtag);
                // Also treats an equal ETag header on a normal response as already downloaded.
                if (etag != null && etag.equals(remoteEtag)) {
                    LOG.d("already downloaded section");
                    result = RESULT_ALREADY_DOWNLOADED;
                } else {
                    input = connection.getInputStream();
                    // FileOutputStream truncates any earlier temp file before the new bytes are
                    // copied in 1 KB chunks.
                    output = new FileOutputStream(tempDb.getAbsolutePath());

                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    // Set only after the whole body was copied, so a failed download never stores
                    // an ETag.
                    downloadedEtag = remoteEtag;
                    long endTime = System.currentTimeMillis();
                    LOG.i("Finished database download for section " + sectionUrl +
                            " after " + (endTime - startTime) + " ms.");
                }
            }
        } catch (FileNotFoundException e) {
            // HttpURLConnection raises FileNotFoundException for a 404 response, and
            // FileOutputStream raises it when the temp file can't be created.
            ExceptionHandler.logAndSendException(e);
            result = ERROR_FILE_NOT_FOUND_EXCEPTION;
        } catch (MalformedURLException e) {
            ExceptionHandler.logAndSendException(e);
            InvalidDownloadUrlException e2 = new InvalidDownloadUrlException(sectionUrl);
            ExceptionHandler.logAndSendException(e2);
            result = ERROR_INVALID_DOWNLOAD_URL_EXCEPTION;
        } catch (SocketTimeoutException e) {
            ExceptionHandler.logAndSendException(e);
            result = ERROR_SOCKET_TIMEOUT_EXCEPTION;
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            result = ERROR_IO_EXCEPTION;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = ERROR_SQL_READ_EXCEPTION;
        } finally {
            // Disconnects first, then closes the file and the response stream, ignoring close
            // errors.
            if (connection != null) {
                connection.disconnect();
            }
            if (output != null) {
                IOUtils.closeQuietly(output);
            }
            if (input != null) {
                IOUtils.closeQuietly(input);
            }
        }
        return result;
    }

    /**
     * Holds the target connection, both schema names and a 20-slot column list shared by all four
     * copy statements. The timestamp is captured once at construction, so every row copied by one
     * handler gets the same createdAt_device and updatedAt_device.
     */
    private class DatabaseTransferHandler {

        private SQLiteDatabase db;
        private String localDb;
        private String remoteDb;
        /**
         * Twenty slots cover the largest table below, which fills slots 0 to 12.
         */
        private String[] columnNames = new String[20];
        private String statement = "";
        private long currentTime = System.currentTimeMillis();

        public DatabaseTransferHandler(SQLiteDatabase db, String localDb, String remoteDb) {
            this.db = db;
            this.localDb = localDb;
            this.remoteDb = remoteDb;
            init();
        }

        /**
         * Fills every slot with "" so buildInsertStatement stops after the last column a table
         * sets.
         */
        private void init() {
            for (int i = 0; i < columnNames.length; i++) {
                columnNames[i] = "";
            }
        }

        /**
         * Resets slots 3 and up after each table; without it, item information would inherit
         * columns 6 to 12 from the items table.
         */
        private void clearAdditionalArguments(String[] array) {
            for (int i = 3; i < array.length; i++) {
                array[i] = "";
            }
        }

        /**
         * Copies items, item information, options and section links in that order. Any runtime
         * error is logged and rethrown as SQLiteException so transferTables rolls back the whole
         * transaction.
         */
        private void executeDatabaseTransfers() throws SQLiteException {
            columnNames[0] = "createdAt_device";
            columnNames[1] = "updatedAt_device";
            columnNames[2] = "_id";

            try {
                // transfer items
                String tableName = "vocabulary_items";
                columnNames[3] = "question";
                columnNames[4] = "answer";
                columnNames[5] = "definitionId";
                columnNames[6] = "isFlippable";
                columnNames[7] = "questionLanguageId";
                columnNames[8] = "answerLanguageId";
                columnNames[9] = "questionPrefix";
                columnNames[10] = "questionPostfix";
                columnNames[11] = "answerPrefix";
                columnNames[12] = "answerPostfix";
                statement = buildInsertStatement(tableName, columnNames, localDb, remoteDb, currentTime);
                db.execSQL(statement);
                LOG.d("items in db: " + VocabularyItemDao.count());
                clearAdditionalArguments(columnNames);

                // transfer item information
                tableName = "vocabulary_iteminformation";
                columnNames[3] = "itemId";
                columnNames[4] = "type";
                columnNames[5] = "content";
                statement = buildInsertStatement(tableName, columnNames, localDb, remoteDb, currentTime);
                db.execSQL(statement);
                clearAdditionalArguments(columnNames);

                // transfer options
                tableName = "vocabulary_options";
                columnNames[3] = "question";
                columnNames[4] = "answer";
                columnNames[5] = "questionSimilarity";
                columnNames[6] = "answerSimilarity";
                columnNames[7] = "forItemId";
                columnNames[8] = "sourceItemId";
                columnNames[9] = "questionPrefix";
                columnNames[10] = "questionPostfix";
                columnNames[11] = "answerPrefix";
                columnNames[12] = "answerPostfix";
                statement = buildInsertStatement(tableName, columnNames, localDb, remoteDb, currentTime);
                db.execSQL(statement);
                clearAdditionalArguments(columnNames);

                // transfer section items
                tableName = "vocabulary_sectionitems";
                columnNames[3] = "sectionId";
                columnNames[4] = "itemId";
                columnNames[5] = "teachingOrder";
                statement = buildInsertStatement(tableName, columnNames, localDb, remoteDb, currentTime);
                db.execSQL(statement);
                clearAdditionalArguments(columnNames);

            } catch (RuntimeException e) {
                LOG.e(ExceptionHandler.getStackTrace(e));
                ExceptionHandler.logAndSendException(e);
                // The wrapped exception carries the stack trace text as its message.
                throw new SQLiteException(ExceptionHandler.getStackTrace(e));
            }
        }

    }
    private int downloadDatabaseFileCorruptly(int sectionId) {
        int result = RESULT_SUCCESSFUL;
        long startTime = System.currentTimeMillis();
        LOG.i("Starting _corrupt_ database download for section " + sectionId + "...");
        FileOutputStream fos = null;
        try {
            String urlString = "http://vocab-data.example/static/" + sectionId + ".sqlite";
            URL url = new URL(urlString);
            ReadableByteChannel rbc = Channels.newChannel(url.openStream());
            fos = new FileOutputStream(tempDb.getAbsolutePath());
            // only the first 100 bytes are written, producing a corrupt database file
            fos.getChannel().transferFrom(rbc, 0, 100);
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            result = ERROR_IO_EXCEPTION;
        } catch (IllegalStateException e) {
            ExceptionHandler.logAndSendException(e);
            result = ERROR_ILLEGAL_STATE_EXCEPTION;
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
            result = ERROR_DEFAULT;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ExceptionHandler.logAndSendException(e);
                    result = ERROR_IO_EXCEPTION;
                }
            }
        }
        if (result == RESULT_SUCCESSFUL) {
            long endTime = System.currentTimeMillis();
            LOG.i("Finished _corrupt_ database download for section " + sectionId +
                    " after " + (endTime - startTime) + " ms.");
        }
        return result;
    }

    /**
     * Gives each item without knowledge a row, all inside one transaction on db. A single
     * VocabularyKnowledge object is reused and only its itemId changes, so every row shares one
     * createdAt_device value. insertOrIgnore leaves rows that already exist untouched.
     */
    private int initializeVocabularyKnowledge(SQLiteDatabase db) {
        long entry_createdAt_device = System.currentTimeMillis();
        try {
            db.beginTransaction();
            VocabularyKnowledge knowledge= new VocabularyKnowledge();
            knowledge.setCreatedAt_device(entry_createdAt_device);
            List<Integer> itemIds = VocabularyItemDao.findItemIdsNotInVocabularyKnowledge();
            for (Integer itemId : itemIds) {
                knowledge.setItemId(itemId);
                VocabularyKnowledgeDao.insertOrIgnore(knowledge);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return ERROR_SQL_EXCEPTION;
        } finally {
            // Without setTransactionSuccessful having run, endTransaction rolls back every insert
            // from this call.
            db.endTransaction();
        }
        return RESULT_SUCCESSFUL;
    }

    /**
     * Deletes the section's data; the selection row is updated by the caller. Returns
     * RESULT_SUCCESSFUL unless the delete throws.
     */
    private int removeSection(int sectionId) {
        LOG.i("Removing section " + sectionId + "...");
        long startTime = System.currentTimeMillis();
        try {
            DaoManager.removeSectionFromOtherTables(sectionId);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return ERROR_SQL_EXCEPTION;
        }
        long endTime = System.currentTimeMillis();
        int result = RESULT_SUCCESSFUL;
        LOG.i("Finished removing section " + sectionId + " with result " + result + " after " + (endTime - startTime) + " ms.");
        return result;
    }

    /**
     * Deletes the data of all sections without touching selections, returning RESULT_SUCCESSFUL
     * unless the delete throws.
     */
    public int removeAllSections() {
        LOG.i("Removing all sections");
        long startTime = System.currentTimeMillis();
        try {
            DaoManager.removeAllSectionsFromOtherTables();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return ERROR_SQL_EXCEPTION;
        }
        long endTime = System.currentTimeMillis();
        int result = RESULT_SUCCESSFUL;
        LOG.i("Finished removing all sections with result " + result + " after " + (endTime - startTime) + " ms.");
        return result;
    }

    /**
     * Removes each id in order; cancellation stops the loop without restoring sections already
     * removed.
     */
    private int removeSections(List<Integer> removedSectionIds) {
        return addOrRemoveSections(removedSectionIds, false);
    }

    /**
     * Schedules the download work to start after the next synchronization run ends. The callback
     * receives the integer result from the task.
     */
    public void updateDatabase(List<VocabularySection> changedSections, final ThreadCallback<Integer> callback) {
        final List<VocabularySectionSelection> changedSectionSelections;
        changedSectionSelections = VocabularySectionSelectionDao.findSectionSelections(changedSections);
        // Flips each selection so isSelected holds the state the user asked for;
        // downloadAndUpdateVocabulary reads it that way.
        for (VocabularySectionSelection selection : changedSectionSelections) {
            selection.setSelected(!selection.isSelected());
        }
        Eventing.EventListener eventListener = new Eventing.EventListener() {
            @Override
            public void onEvent(Eventing.Event event) {
                // Success and failure of the synchronization both start the task, so vocabulary
                // changes run even when the sync fails.
                if (event == Eventing.Event.SYNCHRONIZATION_SUCCESS || event == Eventing.Event.SYNCHRONIZATION_FAIL) {
                    Eventing.remove(Eventing.Event.SYNCHRONIZATION_SUCCESS, this);
                    Eventing.remove(Eventing.Event.SYNCHRONIZATION_FAIL, this);

                    // Reads the threadTask field when the event fires. The isAlive and
                    // isInterrupted checks keep one task from starting twice or starting after a
                    // cancel.
                    if (!threadTask.isInterrupted() && !threadTask.isAlive()) {
                        threadTask.start();
                    }
                }
            }
        };
        // Assigned before the listeners are registered and before the service starts, so the field
        // is set by the time an event arrives.
        threadTask = new ThreadCallbackTask<Integer>(callback) {
            @Override
            protected Integer startThreadTask() {
                return downloadAndUpdateVocabulary(changedSectionSelections);
            }
        };
        Eventing.add(Eventing.Event.SYNCHRONIZATION_SUCCESS, eventListener);
        Eventing.add(Eventing.Event.SYNCHRONIZATION_FAIL, eventListener);
        // Starts the synchronization service whose completion events trigger the listener above.
        UYBApplication.startSynchronizationService(context, true, false);
    }

    /**
     * Merges the downloaded temp file into db, returning the first error found. The temp file is
     * deleted on every path, and the remote schema is detached on every path where it was
     * attached.
     */
    private int transferTables(SQLiteDatabase db, String url) {
        String localDb = LOCAL_DB;
        String remoteDb = "remoteDb";
        // A corrupt file is deleted at once and nothing is attached.
        int result = checkIfDatabaseIsCorrupt(tempDb.getAbsolutePath());
        if (result != RESULT_SUCCESSFUL) {
            deleteDownloadedDatabaseFile();
        } else {
            try {
                // Attaching on the same connection lets the following INSERT ... SELECT statements
                // read remoteDb and write main together.
                db.execSQL("ATTACH DATABASE '" + tempDb.getAbsolutePath() + "' AS '" + remoteDb + "'");

            } catch (SQLiteException e) {
                ExceptionHandler.logAndSendException(e);
                result = ERROR_SQLITE_EXCEPTION;
            }

            // Attachment failed, so only the file is removed; deletion failure is reported but the
            // attach error stays the result.
            if (result != RESULT_SUCCESSFUL) {
                boolean deleteSuccessful = deleteDownloadedDatabaseFile();
                if (!deleteSuccessful) {
                    DatabaseDeletionFailedException e = new DatabaseDeletionFailedException(tempDb);
                    ExceptionHandler.logAndSendException(e);
                }
            } else {
                // Tables are copied only if the downloaded data has no orphan rows.
                result = checkIntegrityOfDownloadedData(remoteDb, url);
                if (result == RESULT_SUCCESSFUL) {
                    // All four copies run in one transaction, so a failure in any table leaves the
                    // local database unchanged.
                    DatabaseTransferHandler transferHandler = new DatabaseTransferHandler(db, localDb, remoteDb);
                    db.beginTransaction();
                    try {
                        transferHandler.executeDatabaseTransfers();
                        db.setTransactionSuccessful();
                    } catch (SQLiteException e) {
                        result = ERROR_SQLITE_EXCEPTION;
                    } finally {
                        db.endTransaction();
                    }
                }
                // Detach runs even after a failed check or transfer, so the file is released
                // before deletion.
                try {
                    db.execSQL("DETACH DATABASE '" + remoteDb + "'");
                } catch (RuntimeException e) {
                    // A detach error replaces only a successful result, keeping the earlier error
                    // code.
                    if (result == RESULT_SUCCESSFUL) {
                        result = ERROR_SQLITE_EXCEPTION;
                    }
                }
                boolean deleteSuccessful = deleteDownloadedDatabaseFile();
                if (!deleteSuccessful) {
                    DatabaseDeletionFailedException e = new DatabaseDeletionFailedException(tempDb);
                    ExceptionHandler.logAndSendException(e);
                    // Deletion failure becomes the result only when every earlier step succeeded.
                    result = result != RESULT_SUCCESSFUL ? result : ERROR_DB_DELETION_FAILED;
                }
            }
        }
        return result;
    }

    /**
     * File.delete also returns false when the file does not exist.
     */
    private boolean deleteDownloadedDatabaseFile() {
        boolean downloadedDatabaseFileDeleted = tempDb.delete();
        return downloadedDatabaseFileDeleted;
    }

    /**
     * Adds every URL in order and fires start, then success or failure, events.
     */
    public int downloadVocabularySections(String... urls) {
        // 0 means no result yet. Each URL's result is adopted while the previous one is 0,
        // successful or already downloaded, so the first failure sticks. With results 20, 35, 20
        // the final result is 35. Later URLs are still downloaded after a failure.
        int result = 0;
        if (urls.length == 0) {
            LOG.d("No sections selected");
        } else {
            try {
                prepareLockscreen();
                Eventing.fire(Eventing.Event.DOWNLOAD_COURSE_URL_START);
                for(String url : urls) {
                    int urlResult = addSection(url);
                    if (result == 0 || result == RESULT_SUCCESSFUL || result == RESULT_ALREADY_DOWNLOADED) {
                        result = urlResult;
                    }
                }

            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            } finally {
                reactivateLockscreen();
            }

            // An exception before any URL finished leaves 0, which counts as failure here.
            if (result != RESULT_SUCCESSFUL && result != RESULT_ALREADY_DOWNLOADED) {
                LOG.e("startCourseUpdate ended with result: " + result);
                Eventing.fire(Eventing.Event.DOWNLOAD_COURSE_URL_FAIL);
            } else {
                // Runs only on success, after the lockscreen flag was already cleared in finally.
                initWords();
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.FIRST_VOCABULARY_SYNC, false);
                Eventing.fire(Eventing.Event.DOWNLOAD_COURSE_URL_SUCCESS);
            }
        }
        return result;
    }
}
