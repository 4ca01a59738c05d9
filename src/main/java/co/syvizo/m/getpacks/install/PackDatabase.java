/*
 * Manages the temporary SQLite file that a pack is downloaded into and checks that file before
 * use. The constructor prepares an empty "tmp_<id>.db" in the packDb folder; the downloader then
 * either marks the result as not modified or records the remote ETag and fills the file. After
 * setNotModified(true), getPackFile, assertIntegrity, getPackId and getRemoteEtag throw
 * IllegalStateException, so callers check downloadedDatabase first. assertIntegrity runs SQLite's
 * quick check and then orphan-row queries, and maps failures to PackTablesTransferException codes.
 */
package co.syvizo.m.getpacks.install;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.exceptions.PackTablesTransferException;

import java.io.File;
import java.io.IOException;

public class PackDatabase {
    private static final LLog LOG = LLogImpl.getLogger(PackDatabase.class, false);
    private static final String FOLDER = "packDb";

    private File packDb;
    /**
     * Set true when the server reports that the local copy is unchanged; in that case the file
     * stays empty and no ETag is recorded.
     */
    private boolean notModified = false;
    private String remoteEtag;

    /**
     * The path comes from tmpId, so tmpId 5 gives packDb/tmp_5.db, and a second object with the
     * same id resets that file. Failure to create the folder, delete a leftover file or create the
     * new one throws IllegalStateException, while createNewFile itself may throw IOException.
     */
    public PackDatabase(int tmpId) throws IOException {
        File baseDir = new File(DbSingleton.basePathFile, FOLDER);

        if (!baseDir.exists()) {
            boolean created = baseDir.mkdirs();
            if (created) {
                LOG.i("Created: " + baseDir.getAbsolutePath());
            } else {
                throw new IllegalStateException("Could not create folder for tmp db in : " + baseDir.getAbsolutePath());
            }
        }

        packDb = new File(baseDir, "tmp_" + tmpId + ".db");

        // A leftover file is deleted because createNewFile returns false for an existing file, and
        // this way each download starts from an empty file.
        if (packDb.exists()) {
            LOG.d("Found tmp file. Delete it.");
            boolean deleted = packDb.delete();
            if (!deleted) {
                throw new IllegalStateException("Could not delete tmp file!");
            }

        }

        boolean created = packDb.createNewFile();

        if (created) {
            LOG.i("Created DBFile: " + packDb.getAbsolutePath());
        } else {
            throw new IllegalStateException("Could not create tmp file!");
        }
    }

    /**
     * Returns true unless setNotModified(true) was called, so a freshly built object reports true.
     */
    public boolean downloadedDatabase() {
        return !notModified;
    }

    public File getPackFile() {
        if (notModified) {
            throw new IllegalStateException("can not get file if state is not modified");
        }
        return packDb;
    }

    /**
     * Opens the file read-write; a SQLiteException raised anywhere in the try becomes
     * SQLITE_CORRUPT, and the finally closes the handle on every path.
     */
    public void assertIntegrity() throws PackTablesTransferException {
        if (notModified) {
            throw new IllegalStateException("can not assert integrity if state is not modified");
        }

        SQLiteDatabase vocabularyItemDatabaseLocal_ = null;
        try {
            SimpleTrace.PACK_DB_OTHER_OPEN.startOrRestart();
            vocabularyItemDatabaseLocal_ =  SQLiteDatabase.openDatabase(
                    packDb.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            SimpleTrace.PACK_DB_OTHER_OPEN.finishMultiple();

            // The quick check runs before the orphan queries, so a damaged file fails with a
            // corruption code before any table-level check runs.
            SimpleTrace.PACK_DB_OTHER_CHECK_CORRUPT.startOrRestart();
            checkDatabaseIsCorrupt(vocabularyItemDatabaseLocal_);
            SimpleTrace.PACK_DB_OTHER_CHECK_CORRUPT.finishMultiple();

            SimpleTrace.PACK_DB_OTHER_CHECK_INTEGRITY.startOrRestart();
            queryPackIntegrity(vocabularyItemDatabaseLocal_);
            SimpleTrace.PACK_DB_OTHER_CHECK_INTEGRITY.finishMultiple();
        } catch (SQLiteException e) {
            throw new PackTablesTransferException(PackInstallError.SQLITE_CORRUPT, e);
        } finally  {
            if (vocabularyItemDatabaseLocal_ != null) {
                vocabularyItemDatabaseLocal_.close();
            }

        }
    }

    /**
     * Passes only when the first column of the first row equals "ok", ignoring case; exceptions
     * inside the try are rethrown as SQLITE_CORRUPT with the original as cause.
     */
    private void checkDatabaseIsCorrupt(SQLiteDatabase vocabularyItemDatabaseLocal) throws PackTablesTransferException {

        Cursor cursor = null;
        String command = "PRAGMA quick_check";

        try {
            cursor = QueryExecutor.executeReadingStatement(command, vocabularyItemDatabaseLocal);
            cursor.moveToFirst();
            if (!"ok".equalsIgnoreCase(cursor.getString(0))) {
                throw new PackTablesTransferException(PackInstallError.SQLITE_FAILED_QUICK_CHECK);
            }
        } catch (Exception e) {
            throw new PackTablesTransferException(PackInstallError.SQLITE_CORRUPT, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each query counts rows that break a link: items with no section entry, section entries or
     * item information pointing at missing items, items with no option, and options for missing
     * items. The first non-zero count throws SQLITE_INTEGRITY with that query as the extra text,
     * and each cursor is closed in finally.
     */
    private void queryPackIntegrity(SQLiteDatabase directDatabase) throws PackTablesTransferException {
        for (String s : new String[] {
                "SELECT COUNT(*) FROM vocabulary_items WHERE _id NOT IN (SELECT itemID FROM vocabulary_sectionitems)",
                "SELECT COUNT(*) FROM vocabulary_sectionitems WHERE itemID NOT IN (SELECT _id FROM vocabulary_items)",
                "SELECT COUNT(*) FROM vocabulary_iteminformation WHERE itemId NOT IN (SELECT _id FROM vocabulary_items)",
                "SELECT COUNT(*) FROM vocabulary_items WHERE _id NOT IN (SELECT forItemId FROM vocabulary_options)",
                "SELECT COUNT(*) FROM vocabulary_options WHERE forItemId NOT IN (SELECT _id FROM vocabulary_items)"
        }) {
            Cursor cursor = null;
            try {
                cursor = QueryExecutor.executeReadingStatement(s, directDatabase);
                cursor.moveToFirst();
                if (cursor.getInt(0) > 0) {
                    throw new PackTablesTransferException(PackInstallError.SQLITE_INTEGRITY, s);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Reads vocabulary_sections, which must hold a single row, and returns that row's _id; more
     * than one row throws IllegalStateException. The database is opened read-only with localized
     * collators disabled, and the cursor and database are closed in finally.
     */
    public int getPackId() throws SQLiteException {
        LOG.v("getIDFromDownloadedDB");
        if (notModified) {
            throw new IllegalStateException("Can not get pack id if state is not modified");
        }

        SQLiteDatabase downloadedDB = null;
        Cursor cursor = null;
        try {
            downloadedDB = SQLiteDatabase.openDatabase(packDb.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String sql = "SELECT _id FROM vocabulary_sections";

            cursor = QueryExecutor.executeReadingStatement(sql, downloadedDB);
            if (cursor.getCount() > 1) {
                throw new IllegalStateException("Multiple entries found!");
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (downloadedDB != null) {
                downloadedDB.close();
            }
        }

    }

    /**
     * Returns the value given to setRemoteEtag, or null if nothing was set.
     */
    public String getRemoteEtag() {
        if (notModified) {
            throw new IllegalStateException("can not get remote etag if state is not modified");
        } else {
            return remoteEtag;
        }
    }

    public void setNotModified(boolean notModified) {
        this.notModified = notModified;
    }

    public void setRemoteEtag(String remoteEtag) {
        this.remoteEtag = remoteEtag;
    }
}
